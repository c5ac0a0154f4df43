/*
 * Shares one message-broker connection among all clients whose event handler profiles compare
 * equal. It keeps a static list of brokers and, for each broker, a list of client references.
 * connect finds or builds a broker: it pushes every profile property to the SSMBImpl as an option,
 * creates it, and starts a daemon thread that calls checkMessages in a loop. The poller and
 * setChanging callers take turns through a small state machine guarded by m_sync, so a caller in
 * the changing state keeps the poller out. When the last client disconnects, release destroys the
 * SSMBImpl and clears the profile, and the poller then exits and clears m_thread.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EventHandlerProfile;
import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

public class MPXMessageBroker
{
    /**
     * Registry of live brokers. It is read and changed only under the class lock: connect is
     * static synchronized, and disconnect locks MPXMessageBroker.class.
     */
    private static Vector m_brokers = new Vector();

    private EventHandlerProfile m_profile = null;
    private SSMBImpl m_ssServer = null;
    private Server m_stServer = null;

    private Thread m_thread = null;

    private Vector m_References = new Vector();

    /**
     * FREE means nobody holds the broker, RUNNING means the poller is inside checkMessages, and
     * CHANGING means a setChanging caller holds it.
     */
    private static final int SYNC_FREE = 0;
    private static final int SYNC_RUNNING = 1;
    private static final int SYNC_CHANGING = 2;

    /**
     * m_sync guards m_syncState, the current holder, and m_syncPending, a state that asked first
     * and gets the next free turn.
     */
    private Object m_sync = new Object();
    private int m_syncState = SYNC_FREE;
    private int m_syncPending = SYNC_FREE;

    /**
     * Together these give 30 * 1000 / 100 = 300 attempts, each followed by a 100 ms sleep, so a
     * blocking caller waits about 30 seconds before giving up.
     */
    private static final int SYNC_TIMEOUT = 30; // seconds
    private static final int SYNC_WAIT = 100; // milliseconds

    /**
     * Reuses the first registered broker whose profile isEqualTo the given one; otherwise it
     * builds, creates and registers a new broker over the client's server. The client is added as
     * a reference in both cases, so each connect needs a matching disconnect. If create throws,
     * nothing is registered and no reference is added.
     */
    public static synchronized MPXMessageBroker connect(MPXClient mpxClient, EventHandlerProfile profile)
                                                        throws MPXException
    {
        MPXMessageBroker messageBroker = null;

        Enumeration e = m_brokers.elements();
        while (e.hasMoreElements())
        {
            MPXMessageBroker messageBroker1 = (MPXMessageBroker)e.nextElement();
            if (profile.isEqualTo(messageBroker1.m_profile))
            {
                messageBroker = messageBroker1;
                break;
            }
        }

        if (messageBroker == null)
        {
            Server server = mpxClient.getStServer();
            SSMBImpl ssmb = new SSMBImpl(server);
            messageBroker = new MPXMessageBroker(server, ssmb);
            messageBroker.create(profile);
            m_brokers.addElement(messageBroker);
        }

        messageBroker.addRef(mpxClient);
        return messageBroker;
    }

    /**
     * Hands out copy() of the stored profile rather than the instance that connect matches
     * against.
     */
    public EventHandlerProfile getProfile()
    {
        return m_profile.copy();
    }

    /**
     * Reports not-connected once release has destroyed the server, and a message-thread problem
     * while m_thread is null: before create has started the poller, or after the poller has
     * exited.
     */
    public void ping() throws MPXException
    {
        if (m_ssServer == null)
            MPXEvent.throwNotConnectedException(m_stServer);
        if (m_thread == null)
            MPXEvent.throwMessageThreadException(m_stServer);
    }

    /**
     * The class lock makes dropping the last reference and removing the broker from the registry
     * one step as seen by connect, so connect cannot pick up a broker whose server was just
     * destroyed.
     */
    public void disconnect(MPXClient mpxClient)
    {
        synchronized (MPXMessageBroker.class)
        {
            int nReferences = release(mpxClient);
            if (nReferences == 0)
                m_brokers.removeElement(this);
        }
    }

    public SSMBImpl getServer()
    {
        return m_ssServer;
    }

    protected synchronized void addRef(MPXClient mpxClient)
    {
        m_References.addElement(mpxClient);
    }

    /**
     * Removes one occurrence of the client, so a client connected twice needs two releases;
     * removing a client that is not listed leaves the count unchanged. When the list empties, the
     * server is destroyed and the profile cleared, and 0 is returned. Errors from destroy are
     * swallowed, so disconnect always completes.
     */
    protected synchronized int release(MPXClient mpxClient)
    {
        m_References.removeElement(mpxClient);
        if (m_References.size() == 0)
        {
            // Clean up
            SSMBImpl ssmb = m_ssServer;
            if (ssmb != null)
            {
                // The field is cleared before destroy so that the poller sees null on its next
                // pass and exits, and ping reports not-connected.
                m_ssServer = null;
                try
                {
                    ssmb.destroy();
                }
                catch (MPXException mpxe)
                {
                    // ignore this
                }
            }
            m_profile = null;
        }
        return m_References.size();
    }

    /**
     * Private, so brokers are only built through connect, which always follows construction with
     * create.
     */
    private MPXMessageBroker(Server stServer, SSMBImpl ssServer)
    {
        m_stServer = stServer;
        m_ssServer = ssServer;
    }

    /**
     * Copies each profile property into the server as an option, then creates the server, noting
     * whether a "server_names" value starts with "pgm:" so that a create failure can be reported
     * differently. After a successful create it starts the poller thread.
     */
    private void create(EventHandlerProfile profile) throws MPXException
    {
        m_profile = profile;

        boolean isMulticast = false;
        String keys[] = profile.getPropertyNames();
        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];
            Object val = profile.getProperty(key);
            m_ssServer.setOption(key, val);
            if (key.equals("server_names") && val.toString().startsWith("pgm:"))
                isMulticast = true;
        }
        try
        {
            m_ssServer.create();
        }
        catch (MPXException mpxe)
        {
            // A failure with PGM server names is reported as missing multicast support.
            if (isMulticast)
            {
                MPXEvent.throwMulticastNotSupportedException(m_stServer);
            }
            else
            {
                throw mpxe;
            }
        }

        // Each pass tries to claim RUNNING without blocking. If CHANGING holds the broker or is
        // pending, setRunning(true) sleeps 100 ms and returns false, and the pass is skipped. The
        // loop ends only once m_ssServer is null.
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                while (true)
                {
                    try
                    {
                        // Only enter run state if it is wanted
                        if (setRunning(true))
                        {
                            try
                            {
                                // Die quickly if server is not set anymore
                                SSMBImpl ssmb = m_ssServer;
                                // Reading the field once into a local means a concurrent release
                                // cannot null it between the check and the call.
                                if (ssmb == null)
                                    break;
                                try
                                {
                                    // Any Throwable from checkMessages is printed to stderr under
                                    // the thread name, and polling continues.
                                    ssmb.checkMessages(0.2);
                                }
                                catch (Throwable t)
                                {
                                    System.err.println(Thread.currentThread().getName() + ":");
                                    System.err.println(t);
                                }
                            }
                            catch (Exception ex)
                            {
                            }
                            finally
                            {
                                // The low-to-high=false path returns on its first try, and the
                                // poller always hands RUNNING back so a waiting setChanging caller
                                // can get in.
                                setRunning(false);
                            }
                        }
                    }
                    catch (MPXException mpxe)
                    {
                        // Keep polling after signaling problems
                    }
                }
                // Signal helper thread stoppage
                m_thread = null;
            }
        });
        // Daemon, so the poller does not keep the JVM alive on its own.
        thread.setDaemon(true);

        // Choose a priority just above our own.
        int priority = Thread.currentThread().getPriority()+1;
        // The priority is one above the creating thread's, capped at its thread group's maximum.
        // For example, a creator at 5 in a group with maximum 10 gives 6; a creator at 10 stays at
        // 10.
        int maxPriority = Thread.currentThread().getThreadGroup().getMaxPriority();
        if (priority > maxPriority)
            priority = maxPriority;
        thread.setPriority(priority);
        thread.start();
        // Assigned only after start, so ping reports a message-thread problem until this line
        // runs.
        m_thread = thread;
    }

    /**
     * Claiming RUNNING passes isBlocking=false and never throws a timeout. Releasing it passes
     * isBlocking=true but returns at once.
     */
    private boolean setRunning(boolean running) throws MPXException
    {
        return setSyncState(SYNC_RUNNING, running, !running);
    }

    /**
     * setChanging(true) waits up to about 30 seconds for the poller to leave its pass and throws
     * not-responding if it cannot get in. setChanging(false) frees the state. Each true must be
     * followed by a false, because the poller only runs while the state is FREE.
     */
    public void setChanging(boolean changing) throws MPXException
    {
        setSyncState(SYNC_CHANGING, changing, true);
    }

    /**
     * Acquiring (lowToHigh) succeeds only when the state is FREE and the pending slot is free or
     * holds this same state. A failed attempt records its state as pending if nothing is pending,
     * which gives it the next turn. Releasing sets FREE at once. For example, while the poller is
     * RUNNING, setChanging(true) marks CHANGING pending and sleeps. The poller frees the state,
     * its next setRunning(true) sees CHANGING pending and backs off, and the changer's next try
     * takes CHANGING and clears pending.
     */
    private boolean setSyncState(int newState, boolean lowToHigh, boolean isBlocking) throws MPXException
    {
        for (int i = 0; i < SYNC_TIMEOUT * 1000 / SYNC_WAIT; i++)
        {
            synchronized (m_sync)
            {
                if (lowToHigh && m_syncState == SYNC_FREE)
                {
                    if (m_syncPending == SYNC_FREE || m_syncPending == newState)
                    {
                        m_syncState = newState;
                        m_syncPending = SYNC_FREE;
                        return true;
                    }
                }
                else if (!lowToHigh)
                {
                    // A release by a state that does not hold the broker goes to
                    // Assert.internalError, and the state is then set to FREE anyway.
                    if (m_syncState != newState)
                        Assert.internalError("MPXMessageBroker.setSyncState(), " + newState + " != " + m_syncState);

                    m_syncState = SYNC_FREE;
                    return true;
                }
                // Only the first waiter is recorded; a waiter of the other kind stays behind it
                // until that waiter gets its turn.
                if (lowToHigh && m_syncPending == SYNC_FREE)
                    m_syncPending = newState;
            }
            try
            {
                Thread.currentThread().sleep(SYNC_WAIT);
            }
            catch (InterruptedException ie)
            {
            }

            // Exit, if calling method does not want to hang.
            if (!isBlocking)
                break;
        }
        // If waiting timed out, throw a not-responding exception.
        if (isBlocking)
            MPXEvent.throwNotRespondingException(m_stServer);

        return false;
    }
}
