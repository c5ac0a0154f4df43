/*
 * Tracks one network command at a time per instance: start resets the per-command counters and
 * stamps the start time, wrote and read add up byte counts, and end or error stamps the end time
 * and closes the command. Every one of these returns at once while the static m_On flag is false.
 * The static fields hold state shared by all instances: the session ID counter, the number of
 * commands in progress, the optional NetMonitorImpl output target, the listener list and a pending
 * property-fetch marker. Listeners get a ServerCommandEvent, built by the subclass through
 * getEvent, on start, end and error; end also writes timing and byte totals to the output target.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.CommandAbortedException;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerCommandEvent;
import com.borland.cylavan.impl.ServerCommandListener;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

abstract public class NetMonitorCore
{
    /**
     * Last session ID handed out; getNextSessionID pre-increments it, so the first ID returned is
     * 1.
     */
    static protected int m_nextID = 0;
    /**
     * Master switch; while false, start, wrote, read, error and end leave all state untouched.
     */
    static protected boolean m_On = false;
    /**
     * Optional output target. start and end copy it into a local before the null check and lock it
     * so that the showVM and display pair from one call is not interleaved with another's.
     */
    static protected NetMonitorImpl m_delegate = null;
    /**
     * Count of instances between start and end or error, across all instances; kept by tally,
     * which never lets it drop below zero.
     */
    static protected int m_nTotalRunning = 0;
    static protected Vector m_listeners = new Vector();
    static protected Vector m_CAlisteners = new Vector();
    /**
     * start clears this flag and m_propertyNameFetched in a finally block after notifying
     * listeners, so a marker set beforehand reaches only the next start event; end and error
     * events see whatever values hold at that time.
     */
    static protected boolean m_triggersPropertyFetch = false;
    static protected String m_propertyNameFetched = null;

    /**
     * True from start until the first end or error; it keeps the running tally from being raised
     * or lowered twice for one command.
     */
    protected boolean m_bRunning = false;
    protected long m_Start = 0, m_End = 0;
    protected int m_Sent = 0, m_Got = 0;
    protected int m_ID = 0;
    /**
     * m_nCommand counts the starts on this instance and is never reset here.
     */
    protected int m_nCommand = 0, m_commandID = 0;
    protected String m_commandName = null;
    /**
     * Stays -1 until setServerThreadID is called; each start resets it to -1.
     */
    protected int m_serverThreadID = -1;
    protected int m_componentID = -1;
    protected Server m_server = null;

    /**
     * Builds a one-line heap summary from the Runtime totals; NetMonitorGUI shows it in its status
     * field.
     */
    static String getVMEM()
    {
        long lTot = Runtime.getRuntime().totalMemory();
        long lFr = Runtime.getRuntime().freeMemory();
        return MessageFormat.format(
            "Memory: Total: {0}; Free: {1}", new String[]
        {
            Long.toString(lTot), Long.toString(lFr)
        }
        );
    }

    public int getSessionID()
    {
        return m_ID;
    }

    public int getServerThreadID()
    {
        return m_serverThreadID;
    }

    public int getCommandNumber()
    {
        return m_nCommand;
    }

    public int getCommandID()
    {
        return m_commandID;
    }

    public String getCommandName()
    {
        return m_commandName;
    }

    public int getBytesSent()
    {
        return m_Sent;
    }

    public int getBytesReceived()
    {
        return m_Got;
    }

    /**
     * Returns 0 while a command is running because start sets m_End equal to m_Start; after end or
     * error it is the elapsed milliseconds.
     */
    public long getCommandTime()
    {
        return m_End - m_Start;
    }

    /**
     * Class-level lock, so concurrent callers never receive the same ID.
     */
    static synchronized protected int getNextSessionID()
    {
        return ++m_nextID;
    }

    /**
     * Calling start on an instance that is already running resets its counters and restarts the
     * clock but does not add to the running tally again.
     */
    void start(int commandID, String commandName, short commandRev,
               int componentID, Server server)
    {
        if (!m_On)
        {
            return;
        }

        // Instance lock so the counter reset cannot mix with wrote or read updates from another
        // thread.
        synchronized (this)
        {
            m_componentID = componentID;
            m_server = server;
            m_Start = System.currentTimeMillis();
            ++m_nCommand;
            m_commandID = commandID;
            m_commandName = commandName;
            m_serverThreadID = -1;
            m_Sent = 0;
            m_Got = 0;
            // phony
            m_End = m_Start;
            // Only the first start after an end or error counts toward m_nTotalRunning.
            if (!m_bRunning)
            {
                m_bRunning = true;
                NetMonitorCore.tally(true);
            }

            // optional display
            String sRev = Short.toString(commandRev);
            String sStart =
            MessageFormat.format(
                "Start: (rev {0}) {1} ", new String[]
            {
                sRev, commandName
            }
            );
            // Local copy, so a change to m_delegate between the null check and the calls cannot
            // leave a null target.
            NetMonitorImpl mon = m_delegate;
            if (mon != null)
            {
                synchronized (mon)
                {
                    mon.showVM();
                    mon.display(sStart);
                }
            }

            // notify listeners
            try
            {
                // onStart may rethrow CommandAbortedException or an internal SDKRuntimeException
                // out of start; the finally still clears the property-fetch marker.
                onStart();
            }
            finally
            {
                m_triggersPropertyFetch = false;
                m_propertyNameFetched = null;
            }

        }
    }

    /**
     * Not checked against m_bRunning, so bytes written after end still add to the totals until the
     * next start resets them.
     */
    void wrote(int nBytes)
    {
        if (!m_On)
        {
            return;
        }

        synchronized (this)
        {
            m_Sent += nBytes;
        }
    }

    void read(int nBytes)
    {
        if (!m_On)
        {
            return;
        }

        synchronized (this)
        {
            m_Got += nBytes;
        }
    }

    /**
     * Works even while monitoring is off; since start resets the value to -1, it must be called
     * after start for the ID to last.
     */
    void setServerThreadID(int id)
    {
        m_serverThreadID = id;
    }

    /**
     * Closes a running command because of a failure: records the end time, lowers the tally and
     * notifies listeners without writing to the output target. A call when nothing is running is
     * ignored, so an error after end does not notify twice.
     */
    void error(Throwable x)
    {
        if (!m_On)
        {
            return;
        }

        synchronized (this)
        {
            if (m_bRunning)
            {
                m_End = System.currentTimeMillis();
                NetMonitorCore.tally(false);
                m_bRunning = false;
                onError(x);
            }
        }
    }

    /**
     * Closes a running command normally. Example: a start at 1000 ms and an end at 1250 ms, with
     * 40 bytes sent and 512 received, write "Time: 250 millis; Sent: 40 bytes; Got: 512 bytes" and
     * then a line separator.
     */
    void end()
    {
        if (!m_On)
        {
            return;
        }

        synchronized (this)
        {
            if (m_bRunning)
            {
                m_End = System.currentTimeMillis();
                NetMonitorCore.tally(false);
                m_bRunning = false;
                String sEOL = System.getProperty("line.separator");
                String sMillis = Long.toString(m_End - m_Start);
                String sOut = Integer.toString(m_Sent);
                String sIn = Integer.toString(m_Got);
                String sResult =
                MessageFormat.format(
                    "Time: {0} millis; Sent: {1} bytes; Got: {2} bytes",
                    new String[]
                {
                    sMillis, sOut, sIn
                }
                );
                // optional display
                NetMonitorImpl mon = m_delegate;
                if (mon != null)
                {
                    synchronized (mon)
                    {
                        mon.showVM();
                        // The start text ends in a space with no line separator, so a command's
                        // start line and its result share one line of output.
                        mon.display(sResult + sEOL);
                    }
                }

                // notify listeners
                onEnd();
            }
        }
    }

    /**
     * Builds one start event and passes it to each listener in turn while holding the m_listeners
     * lock. CommandAbortedException, and an SDKRuntimeException that reports an internal error,
     * propagate and stop the loop, so later listeners are skipped; any other throwable is
     * swallowed and the loop continues.
     */
    private void onStart()
    {
        synchronized (m_listeners)
        {
            if (m_listeners.size() > 0)
            {
                ServerCommandEvent e =
                getEvent(false, null, m_triggersPropertyFetch, m_propertyNameFetched, m_componentID, m_server);
                for (Enumeration listeners = m_listeners.elements(); listeners.hasMoreElements(); /* */)
                {
                    ServerCommandListener listener = (ServerCommandListener)listeners.nextElement();
                    try
                    {
                        listener.start(e);
                    }
                    catch(CommandAbortedException ex)
                    {
                        throw ex;
                    }
                    catch (Throwable t)
                    {
                        if ((t instanceof SDKRuntimeException) && ((SDKRuntimeException)t).isInternalError())
                        {
                            throw (SDKRuntimeException)t;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same loop as onStart, but it passes end as true and calls end on each listener; only
     * CommandAbortedException propagates, and every other throwable is ignored, internal SDK
     * errors included.
     */
    private void onEnd()
    {
        synchronized (m_listeners)
        {
            if (m_listeners.size() > 0)
            {
                ServerCommandEvent e =
                getEvent(true, null, m_triggersPropertyFetch, m_propertyNameFetched, m_componentID, m_server);
                for (Enumeration listeners = m_listeners.elements(); listeners.hasMoreElements(); /* */)
                {
                    ServerCommandListener listener = (ServerCommandListener)listeners.nextElement();
                    try
                    {
                        listener.end(e);
                    }
                    catch(CommandAbortedException ex)
                    {
                        throw ex;
                    }
                    catch (Throwable t)
                    {
                    }
                }
            }
        }
    }

    /**
     * Passes the cause and -1 as the component ID to getEvent; every listener exception is
     * swallowed, so error notification never throws.
     */
    private void onError(Throwable t)
    {
        synchronized (m_listeners)
        {
            if (m_listeners.size() > 0)
            {
                ServerCommandEvent e = getEvent(true, t, m_triggersPropertyFetch, m_propertyNameFetched, -1, m_server);
                for (Enumeration listeners = m_listeners.elements(); listeners.hasMoreElements(); /* */)
                {
                    ServerCommandListener listener = (ServerCommandListener)listeners.nextElement();
                    try
                    {
                        listener.error(e);
                    }
                    catch (Throwable e1)
                    {
                    }
                }
            }
        }
    }

    /**
     * Subclass factory for listener events; end is false only for start events, and t is non-null
     * only for error events.
     */
    protected abstract ServerCommandEvent getEvent(boolean end, Throwable t, boolean triggersPropertyFetch, String propertyNameFetched, int componentID, Server server);

    /**
     * Runs under the class lock; a decrement at zero is dropped, so an extra end cannot make the
     * count negative.
     */
    private static synchronized void tally(boolean on)
    {
        if (on)
        {
            ++m_nTotalRunning;
        }
        else
        {
            if (m_nTotalRunning > 0)
            {
                --m_nTotalRunning;
            }
        }
    }
}
