/*
 * Times client-to-server commands and passes what happens to an optional text sink and to three
 * static listener lists. The shared static state is an on/off flag, the current output delegate,
 * the running-command count and the listener Vectors. Each instance times one command at a time:
 * start, then wrote and read, then end or error. Every entry point returns early unless the flag
 * is set. onFile, onConsole or adding a listener turns the flag on, and kill or removing a
 * listener recomputes it. Listener events are built through a nested subclass that opens protected
 * event factories to this package.
 */
package com.cylavan;

import com.cylavan.events.CacheAgentEvent;
import com.cylavan.events.CacheAgentListener;
import com.cylavan.events.CheckinEvent;
import com.cylavan.events.CheckoutEvent;
import com.cylavan.events.CommandProcessorCheckinEvent;
import com.cylavan.events.CommandProcessorPasswordEvent;
import com.cylavan.events.CommandProcessorStatusEvent;
import com.cylavan.events.FilterEvent;
import com.cylavan.events.FolderEvent;
import com.cylavan.events.FolderTreeEvent;
import com.cylavan.events.GroupEvent;
import com.cylavan.events.ItemEvent;
import com.cylavan.events.ItemIDEvent;
import com.cylavan.events.ItemListEvent;
import com.cylavan.events.LabelEvent;
import com.cylavan.events.MPXMessageEvent;
import com.cylavan.events.MPXMessageListener;
import com.cylavan.events.MPXStatusEvent;
import com.cylavan.events.NotificationEvent;
import com.cylavan.events.ProjectEvent;
import com.cylavan.events.QueryEvent;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.events.ServerControlEvent;
import com.cylavan.events.TraceEvent;
import com.cylavan.events.TypeEvent;
import com.cylavan.events.TypedResourceEvent;
import com.cylavan.events.UserEvent;
import com.cylavan.events.ViewEvent;
import com.cylavan.events.ViewMemberEvent;
import com.cylavan.events.WebCacheAccessRightsEvent;
import com.cylavan.events.WebCacheCheckinEvent;
import com.cylavan.events.WebCacheCheckoutEvent;
import com.cylavan.events.WebCacheFilterEvent;
import com.cylavan.events.WebCacheGroupEvent;
import com.cylavan.events.WebCacheLabelEvent;
import com.cylavan.events.WebCacheProjectEvent;
import com.cylavan.events.WebCacheQueryEvent;
import com.cylavan.events.WebCacheTypeEvent;
import com.cylavan.events.WebCacheUserEvent;
import com.cylavan.events.WebCacheViewEvent;
import com.cylavan.events.WebCacheViewMemberEvent;
import com.cylavan.exceptions.CommandAbortedException;
import com.cylavan.exceptions.MPXException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.util.Platform;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Low level network monitor for monitoring the interaction with a CylaVan
 * server.
 */
public final class NetMonitor
{
    /**
     * tell the net monitor to start writing to a text file
     * 
     * @param file the file to write to
     */
    public static synchronized void onFile(java.io.File file)
    {
        // Closing the previous delegate first keeps one sink open at a time, so a second onFile
        // call closes the earlier file before opening the new one.
        kill();
        // println checks m_On, then copies m_delegate to a local and tests it for null, so a
        // message arriving between these two assignments is dropped rather than failing.
        m_On = true;
        m_delegate = new NetMonitorFile(file);
    }

    /**
     * @return the number of commands currently running
     */
    public static int getRunningCommandCount()
    {
        // Read without the lock that tally takes, so this is a snapshot that may already be out of
        // date. It counts instances of every session that are between start and end or error.
        return m_nTotalRunning;
    }

    /**
     * add a listener
     * 
     * @param listener CacheAgentListener
     */
    public static void addCacheAgentListener(CacheAgentListener listener)
    {
        // A null listener is ignored rather than stored, so the dispatch loops never meet a null
        // entry added through this method.
        if (listener == null)
        {
            return;
        }
        synchronized (m_CAlisteners)
        {
            m_CAlisteners.addElement(listener);
            // Adding any listener turns monitoring on even with no output delegate, so commands
            // are timed and events fired for listeners alone.
            m_On = true;
        }
    }

    /**
     * add a listener
     * 
     * @param listener MPXMessageListener
     */
    public static void addMPXMessageListener(MPXMessageListener listener)
    {
        if (listener == null)
        {
            return;
        }
        synchronized (m_MPXlisteners)
        {
            m_MPXlisteners.addElement(listener);
            // Same rule as for cache-agent listeners: registration alone is enough to switch
            // monitoring on.
            m_On = true;
        }
    }

    /**
     * add a listener
     * 
     * @param listener ServerCommandListener
     */
    public static void addServerCommandListener(ServerCommandListener listener)
    {
        if (listener == null)
        {
            return;
        }
        // Vector.addElement does not check for duplicates, so a listener added twice is called
        // twice per event.
        synchronized (m_listeners)
        {
            m_listeners.addElement(listener);
            m_On = true;
        }
    }

    /**
     * tell the net monitor to start writing to console out
     */
    public static synchronized void onConsole()
    {
        kill();
        m_On = true;
        // Console output goes through System.out and needs no cleanup, though kill still runs
        // first to close any file sink.
        m_delegate = new NetMonitorConsole();
    }

    /**
     * kills the net monitor
     */
    public static synchronized void kill()
    {
        if (m_delegate != null)
        {
            m_delegate.destroy();
            m_delegate = null;
        }
        // The flag stays on while any of the three listener lists has members, so kill only stops
        // text output and listeners keep receiving events until they are removed.
        m_On = (m_listeners.size() > 0) || (m_CAlisteners.size() > 0) || (m_MPXlisteners.size() > 0);
    }

    /**
     * add a message to the output
     * 
     * @param msg What to add.
     */
    public static void println(String msg)
    {
        // Returns before any string is built when nothing is listening.
        if (!m_On)
        {
            return;
        }
        // Copied to a local so that a concurrent kill nulling the field cannot cause a null
        // dereference between the test and the display call.
        final NetMonitorImpl delegate = m_delegate;
        if (delegate != null)
        {
            final String START = ">> ";
            final String END = Platform.getEOL();
            // Example: msg "login" becomes ">> login" followed by the platform EOL. A message that
            // already ends with that EOL gets no second one, so callers may pass either form.
            String toWorkWith = START + msg;
            if (!toWorkWith.endsWith(END))
            {
                toWorkWith += END;
            }
            // Locking the delegate orders this write against the start and end output of other
            // instances, so the lines from different writers do not interleave.
            synchronized (delegate)
            {
                delegate.display(toWorkWith);
            }
        }
    }

    /**
     * remove a listener
     * 
     * @param listener CacheAgentListener
     */
    public static void removeCacheAgentListener(CacheAgentListener listener)
    {
        if (listener == null)
        {
            return;
        }
        synchronized (m_CAlisteners)
        {
            m_CAlisteners.removeElement(listener);
            // Recomputed while holding only this list's lock. Monitoring stays on if a delegate
            // exists or any list still has members. removeElement drops only the first matching
            // entry, so a listener added twice must be removed twice.
            m_On = m_delegate != null || m_listeners.size() > 0 || m_CAlisteners.size() > 0 || m_MPXlisteners.size() > 0;
        }
    }

    /**
     * remove a listener
     * 
     * @param listener MPXMessageListener
     */
    public static void removeMPXMessageListener(MPXMessageListener listener)
    {
        if (listener == null)
        {
            return;
        }
        synchronized (m_MPXlisteners)
        {
            m_MPXlisteners.removeElement(listener);
            // Same recomputation as for the other lists, so removing the last MPX listener turns
            // monitoring off only when no delegate and no other listener remains.
            m_On = m_delegate != null || m_listeners.size() > 0 || m_CAlisteners.size() > 0 || m_MPXlisteners.size() > 0;
        }
    }

    /**
     * remove a listener
     * 
     * @param listener ServerCommandListener
     */
    public static void removeServerCommandListener(ServerCommandListener listener)
    {
        if (listener == null)
        {
            return;
        }
        synchronized (m_listeners)
        {
            m_listeners.removeElement(listener);
            // As with the other remove methods, an unknown listener leaves the list unchanged, but
            // the flag is still recomputed.
            m_On = m_delegate != null || m_listeners.size() > 0 || m_CAlisteners.size() > 0 || m_MPXlisteners.size() > 0;
        }
    }

    /**
     * @return a description of the total and free VM memory
     */
    static String getVMEM()
    {
        // Both figures are in bytes from the JVM runtime. Total is the currently reserved heap,
        // not the maximum it may grow to.
        final long total = Runtime.getRuntime().totalMemory();
        final long free = Runtime.getRuntime().freeMemory();
        // Converted to strings first so MessageFormat inserts them as they are instead of applying
        // locale number grouping. For example, 1048576 stays "1048576" rather than "1,048,576".
        Object[] args = new Object[] { Long.toString(total), Long.toString(free), };
        return MessageFormat.format("Memory: Total: {0}; Free: {1}", args);
    }

    /**
     * the state
     * 
     * @param isEnd <code>true</code> at the end of a command, else
     *        <code>false</code>
     * @param error the throwable if there was an error
     * @param componentID the ID of the command "sub-type"
     * @param server the server instance
     * @return the state of the server and what is going on
     */
    protected ServerCommandEvent getEvent(boolean isEnd, Throwable error, int componentID, Server server) 
    {
        // Reads the trigger property and the progress counters from the server at the moment of
        // the event, so listeners see the values current at start, end or error. server must not
        // be null, since it is dereferenced here. Start and error both pass isEnd false; an error
        // event differs by carrying a non-null throwable.
        return new CommandProcessorPasswordEventEx().nwSrvrCmdE(this,
                isEnd, error, componentID, server, server.getPropertyTriggersServerFetch(),
                server.getCommandProgressSoFar(), server.getCommandProgressExpected());
    }

    /**
     * only instantiated within the package; each instance gets its own
     * session ID.
     */
    NetMonitor()
    {
        // IDs come from one static counter, so the first instance gets 1 and each later one the
        // next integer.
        m_ID = getNextSessionID();
    }

    static void onItemReceived(boolean isViewBased, Item srcItem, long checksum, int localID, Object[] otherProperties)
    {
        if (!m_On)
        {
            return;
        }
        // Testing the size outside the lock is a fast path that avoids building an event when no
        // cache-agent listener is registered. The list is then copied under the lock.
        if (m_CAlisteners.size() > 0)
        {
            // Holding the list lock for the whole dispatch makes add and remove calls from other
            // threads wait until every listener has been called.
            synchronized (m_CAlisteners)
            {
                final CacheAgentEvent event = new CommandProcessorPasswordEventEx().nwCAE(isViewBased,
                        srcItem, checksum, localID, otherProperties);
                // Iterating over a copied array lets a listener remove itself during its callback.
                // The monitor is reentrant for the same thread, and the removal does not shift the
                // array being looped over.
                final Object[] list = m_CAlisteners.toArray();
                for (int i = 0; i < list.length; i++)
                {
                    final CacheAgentListener listener = (CacheAgentListener) list[i];
                    try
                    {
                        try
                        {
                            // Any throwable from a listener, errors included, is absorbed here, so
                            // one failing listener cannot stop later ones or break the caller.
                            listener.itemReceived(event);
                        }
                        catch (Throwable regrets)
                        {
                            // Swallow all exceptions; many exceptions here
                            // could be listener exceptions
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        }
    }

    static void onItemMissed(boolean isViewBased, Item missedItem)
    {
        if (!m_On)
        {
            return;
        }
        if (m_CAlisteners.size() > 0)
        {
            synchronized (m_CAlisteners)
            {
                // A missed item carries no checksum, local ID or extra properties, so zeros and
                // null fill those event fields.
                final CacheAgentEvent event = new CommandProcessorPasswordEventEx().nwCAE(isViewBased,
                        missedItem, 0, 0, null);
                final Object[] list = m_CAlisteners.toArray();
                for (int i = 0; i < list.length; i++)
                {
                    final CacheAgentListener listener = (CacheAgentListener) list[i];

                    try
                    {
                        try
                        {
                            listener.itemMissed(event);
                        }
                        catch (Throwable regrets)
                        {
                            // Swallow all exceptions; many exceptions here
                            // could be listener exceptions
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        }

    }

    static void onMPXMessageReceived(final MPXEvent event)
    {
        if (!m_On)
        {
            return;
        }
        // Events whose m_scm is null, or whose m_scm yields no server, are dropped before any
        // listener runs, since the listener event is built around that server.
        if (event.m_scm == null)
        {
            return;
        }
        final Server server = event.m_scm.getServer();
        if (server == null)
        {
            return;
        }
        if (m_MPXlisteners.size() > 0)
        {
            synchronized (m_MPXlisteners)
            {
                // The GUID, type, subtype, verb and view ID are copied from the incoming event
                // unchanged, and getMyClassName supplies the sender value.
                final MPXMessageEvent _event = new CommandProcessorPasswordEventEx().nwMPXE(server,
                        event.m_serverGuid, event.m_strType, event.m_strSubtype, event.m_strVerb, event.getMyClassName(), event.m_viewID);
                final Object[] list = m_MPXlisteners.toArray();
                for (int i = 0; i < list.length; i++)
                {
                    final MPXMessageListener listener = (MPXMessageListener) list[i];
                    try
                    {
                        try
                        {
                            // Unlike command listeners, no exception from an MPX listener ever
                            // leaves this method.
                            listener.received(_event);
                        }
                        catch (Throwable regrets)
                        {
                            // Swallow all exceptions; many exceptions here
                            // could be listener exceptions
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        }
    }

    public int getSessionID()
    {
        return m_ID;
    }

    public int getServerThreadID()
    {
        // -1 after each start until setServerThreadID is called for the new command.
        return m_serverThreadID;
    }

    public int getCommandNumber()
    {
        // Counts the start calls on this instance made while monitoring was on; it is never reset.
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

    public long getBytesSent()
    {
        // Bytes added by wrote since the last start; start resets it to zero.
        return m_Sent;
    }

    public long getBytesReceived()
    {
        return m_Got;
    }

    /**
     * While a command runs, m_End equals m_Start, so this returns 0 until end or error records the
     * finish time. Example: started at 1000 and ended at 1250 gives 250.
     */
    public long getCommandTime()
    {
        return m_End - m_Start;
    }

    protected static synchronized int getNextSessionID()
    {
        // Pre-increment under the class lock gives unique, increasing IDs across threads, starting
        // at 1.
        return ++m_nextID;
    }

    /**
     * Resets every per-command field before timing, so figures from an earlier command on this
     * instance are discarded even if that command never reached end.
     */
    void start(int comandID, String commandName, short melange, int componentID, Server server)
    {
        if (!m_On)
        {
            return;
        }
        synchronized (this)
        {
            m_componentID = componentID;
            m_server = server;
            m_Start = System.currentTimeMillis();
            ++m_nCommand;
            m_commandID = comandID;
            m_commandName = commandName;
            m_serverThreadID = -1;
            m_Sent = m_Got = 0;
            m_End = m_Start;
            // Only the first start of a run raises the global count. A second start before end or
            // error reuses the slot: with the count at 0, start gives 1, a second start leaves 1,
            // and end returns it to 0.
            if (!m_bRunning)
            {
                tally(true);
                m_bRunning = true;
            }

            String msg;
            {
                // Short.toString keeps the revision free of locale grouping; melange 1200 prints
                // as "rev 1200", not "rev 1,200".
                final Object[] args = new Object[] {
                        Short.toString(melange),
                        commandName,
                        };
                msg = MessageFormat.format("Start: (rev {0}) {1} ", args);
            }

            final NetMonitorImpl delegate = m_delegate;
            if (delegate != null)
            {
                synchronized (delegate)
                {
                    // showVM and the start line are written under one delegate lock so they stay
                    // adjacent in the output.
                    delegate.showVM();
                    delegate.display(msg);
                }
            }
            // Listeners are told after the running flag and global count are updated. If a
            // CommandAbortedException escapes start through onStart, the command still counts as
            // running until end or error.
            onStart();
        }
    }

    void wrote(int num)
    {
        if (!m_On)
        {
            return;
        }
        synchronized (this)
        {
            // Accumulated under the instance lock so that concurrent wrote and read calls do not
            // lose updates.
            m_Sent += num;
        }
    }

    void read(int num)
    {
        if (!m_On)
        {
            return;
        }
        synchronized (this)
        {
            m_Got += num;
        }
    }

    void setServerThreadID(int id)
    {
        // Neither synchronized nor gated by m_On, unlike the byte counters; start resets it to -1.
        m_serverThreadID = id;
    }

    void error(Throwable error)
    {
        if (!m_On)
        {
            return;
        }
        synchronized (this)
        {
            // Ignores an error after end, or a second error, so each run lowers the global count
            // only once.
            if (!m_bRunning)
            {
                return;
            }
            m_End = System.currentTimeMillis();
            tally(false);
            m_bRunning = false;
            // The error path writes nothing to the text delegate; only ServerCommandListeners hear
            // about it.
            onError(error);
        }
    }

    void end()
    {
        if (!m_On)
        {
            return;
        }
        synchronized (this)
        {
            // Same guard as in error, so calling end twice, or end after error, is a no-op.
            if (!m_bRunning)
            {
                return;
            }
            m_End = System.currentTimeMillis();
            tally(false);
            m_bRunning = false;
            String msg;
            {
                final String eol = Platform.getEOL();
                // Example: started at 5000 ms, ended at 5120 ms, with 300 bytes sent and 2048
                // received, gives "Time: 120 millis; Sent: 300 bytes; Got: 2048 bytes" plus EOL.
                final Object[] args = new Object[] { Long.toString(m_End - m_Start), Long.toString(m_Sent),
                        Long.toString(m_Got), };
                msg = MessageFormat.format("Time: {0} millis; Sent: {1} bytes; Got: {2} bytes", args) + eol;
            }

            final NetMonitorImpl delegate = m_delegate;
            if (delegate != null)
            {
                synchronized (delegate)
                {
                    delegate.showVM();
                    delegate.display(msg);
                }
            }

            // Called last, so listeners that query this source through the event see the final
            // time and byte figures.
            onEnd();
        }
    }

    private void onStart()
    {
        // The static list's lock is taken inside the instance lock held by start, so start
        // notifications from different instances are delivered one command at a time.
        synchronized (m_listeners)
        {
            if (m_listeners.size() > 0)
            {
                // One event object is shared by every listener in this pass.
                final ServerCommandEvent event = getEvent(false, null, m_componentID, m_server);
                final Object[] list = m_listeners.toArray();
                for (int i = 0; i < list.length; i++)
                {
                    final ServerCommandListener listener = (ServerCommandListener) list[i];

                    try
                    {
                        try
                        {
                            listener.start(event);
                        }
                        catch (CommandAbortedException ex)
                        {
                            // A CommandAbortedException from a listener leaves start, skipping the
                            // listeners after it. The outer catch rethrows it again so that catch
                            // (Exception) cannot absorb it.
                            throw ex;
                        }
                        catch (Throwable regrets)
                        {
                            // An SDKRuntimeException marked as internal is rethrown from this
                            // handler instead of being ignored here. Any other throwable stops at
                            // this point.
                            if (regrets instanceof SDKRuntimeException)
                            {
                                final SDKRuntimeException nsre = (SDKRuntimeException) regrets;
                                if (nsre.isInternalError())
                                {
                                    throw nsre;
                                }
                            }
                            // Swallow all other exceptions; many exceptions
                            // here could be listener exceptions
                        }
                    }
                    catch (CommandAbortedException ex)
                    {
                        throw ex;
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        }
    }

    private void onEnd()
    {
        synchronized (m_listeners)
        {
            if (m_listeners.size() > 0)
            {
                // isEnd true marks normal completion, with no throwable attached.
                final ServerCommandEvent event = getEvent(true, null, m_componentID, m_server);
                final Object[] list = m_listeners.toArray();
                for (int i = 0; i < list.length; i++)
                {
                    final ServerCommandListener listener = (ServerCommandListener) list[i];

                    try
                    {
                        try
                        {
                            listener.end(event);
                        }
                        catch (CommandAbortedException ex)
                        {
                            // Same abort rule as onStart. end has already cleared the running flag
                            // and lowered the count, so an abort here leaves no command counted.
                            throw ex;
                        }
                        catch (Throwable regrets)
                        {
                            // Swallow all other exceptions; many exceptions
                            // here could be listener exceptions
                        }
                    }
                    catch (CommandAbortedException ex)
                    {
                        throw ex;
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        }
    }

    private void onError(Throwable err)
    {
        synchronized (m_listeners)
        {
            if (m_listeners.size() > 0)
            {
                // Passes isEnd false with the throwable attached, so listeners tell an error apart
                // from a start by the error being non-null.
                final ServerCommandEvent event = getEvent(false, err, m_componentID, m_server);
                final Object[] list = m_listeners.toArray();
                for (int i = 0; i < list.length; i++)
                {
                    final ServerCommandListener listener = (ServerCommandListener) list[i];
                    try
                    {
                        try
                        {
                            // Unlike start and end, no listener exception escapes error
                            // notification, not even CommandAbortedException.
                            listener.error(event);
                        }
                        catch (Throwable regrets)
                        {
                            // Swallow all exceptions; many exceptions here
                            // could be listener exceptions
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        }

    }

    /**
     * static synchronized so that increments and decrements from different instances do not lose
     * updates.
     */
    private static synchronized void tally(boolean up)
    {
        if (up)
        {
            ++m_nTotalRunning;
        }
        else
        {
            // The floor at zero keeps the count from going negative if decrements ever outnumber
            // increments.
            if (m_nTotalRunning > 0)
            {
                --m_nTotalRunning;
            }
        }
    }

    /**
     * Each override is declared in package com.cylavan, so code in this package can call these
     * protected factory methods. Every override only delegates to the superclass.
     */
    static final class CommandProcessorPasswordEventEx extends CommandProcessorPasswordEvent
    {

        private static final long serialVersionUID = -1266527377535203203L;

        /**
         * Each event built by NetMonitor creates a new instance of this class, and with it a new
         * CommandProcessor passed to the superclass, only to reach the factory methods; the
         * instance is not kept.
         */
        CommandProcessorPasswordEventEx()
        {
            super(new CommandProcessor());
        }

        protected CacheAgentEvent nwCAE(boolean isViewBased, Item srcItem, long checksum, int localID, Object[] otherProperties)
        {
            return super.nwCAE(isViewBased, srcItem, checksum, localID, otherProperties);
        }

        /**
         * Used by getEvent, where the parameter named memberID receives the server's
         * property-trigger value and the two ints receive its progress counters.
         */
        protected ServerCommandEvent nwSrvrCmdE(NetMonitor source, boolean isEnd, final Throwable err, int componentID,
            Server server, String memberID, int progressSoFar, int progressExpectedPeriodSoFar)
        {
            return super.nwSrvrCmdE(source, isEnd, err, componentID, server, memberID, progressSoFar,
                    progressExpectedPeriodSoFar);
        }

        /**
         * Used by onMPXMessageReceived; every argument is a value read from the incoming MPXEvent
         * or its server.
         */
        protected MPXMessageEvent nwMPXE(Server server, String incomingServerGuid, String incomingStrType,
                String incomingStrSubtype, String incomingStrVerb, String sender, int viewID)
        {
            return super.nwMPXE(server, incomingServerGuid, incomingStrType, incomingStrSubtype, incomingStrVerb,
                    sender, viewID);
        }

        /**
         * Besides the manager and options, a checkin event carries flags for conversion, new and
         * merged files, the operation result and any throwable.
         */
        protected CheckinEvent nwChknE(CheckinManager source, CheckinOptions options, java.io.File localRoot, File rvsn,
            boolean converted, boolean NEW, boolean merged, File.CheckInResult opertaionResult, Throwable err)
        {
            return super.nwChknE(source, options, localRoot, rvsn, converted, NEW, merged, opertaionResult, err);
        }

        /**
         * The checkout factory takes byte totals to fetch and to remove along with recursion
         * flags, and all of them are passed on in the same order.
         */
        protected CheckoutEvent nwChktE(CheckoutManager source, int checkedOutChildren, boolean operationRecursive,
            File recentItem, File currentRevision, java.io.File localRoot, long bytesToCheckout, long bytesToRemove,
            boolean includeSubfolders, boolean NEW, boolean merged, File.CheckOutResult opertaionResult, Throwable err)
        {
            return super.nwChktE(source, checkedOutChildren, operationRecursive, recentItem, currentRevision, localRoot,
                    bytesToCheckout, bytesToRemove, includeSubfolders, NEW, merged, opertaionResult, err);
        }

        protected FilterEvent nwFltrE(Filter source)
        {
            return super.nwFltrE(source);
        }

        protected FolderEvent nwFldrE(Folder source, Folder locator)
        {
            return super.nwFldrE(source, locator);
        }

        protected FolderTreeEvent nwFldrTrE(Folder source)
        {
            return super.nwFldrTrE(source);
        }

        protected ItemEvent nwItmE(Item source, Item locator)
        {
            return super.nwItmE(source, locator);
        }

        protected ItemListEvent nwItmLstE(Folder source, Type locator)
        {
            return super.nwItmLstE(source, locator);
        }

        protected ItemIDEvent nwItmdE(int desiredObjectID)
        {
            return super.nwItmdE(desiredObjectID);
        }

        protected LabelEvent nwLblE(Label source)
        {
            return super.nwLblE(source);
        }

        protected MPXStatusEvent nwMpxStsE(Server source, MPXException exp)
        {
            return super.nwMpxStsE(source, exp);
        }

        protected NotificationEvent nwNtfctnE(Item item)
        {
            return super.nwNtfctnE(item);
        }

        protected ProjectEvent nwPrjctE(Project source)
        {
            return super.nwPrjctE(source);
        }

        protected QueryEvent nwQryE(Query source)
        {
            return super.nwQryE(source);
        }

        protected ServerControlEvent nwSrvrCtrlE(Server source)
        {
            return super.nwSrvrCtrlE(source);
        }

        protected UserEvent nwUsrE(User source)
        {
            return super.nwUsrE(source);
        }

        protected GroupEvent nwGroupE(Group source)
        {
            return super.nwGroupE(source);
        }


        protected ViewEvent nwVwE(View source)
        {
            return super.nwVwE(source);
        }

        /**
         * The three nwTypdResE overloads share one name, and Java picks among them by the declared
         * argument types at each call.
         */
        protected TypedResourceEvent nwTypdResE(TypedResource source)
        {
            return super.nwTypdResE(source);
        }

        protected TypedResourceEvent nwTypdResE(Type source)
        {
            return super.nwTypdResE(source);
        }

        protected TypedResourceEvent nwTypdResE(Type source, int objectID, Type packet)
        {
            return super.nwTypdResE(source, objectID, packet);
        }

        protected ViewMemberEvent nwVwMmbrE(ViewMember source, ViewMember locator)
        {
            return super.nwVwMmbrE(source, locator);
        }

        protected TypeEvent nwTypE(Type source)
        {
            return super.nwTypE(source);
        }

        /**
         * stOptns and stRvsns return nothing; any effect on the given CheckoutEvent comes from the
         * superclass.
         */
        protected void stOptns(CheckoutEvent se, CheckoutOptions options)
        {
            super.stOptns(se, options);
        }

        protected void stRvsns(CheckoutEvent se, File proposalFile, File proposalFolder)
        {
            super.stRvsns(se, proposalFile, proposalFolder);
        }

        protected CommandProcessorStatusEvent nwCmmndPrccsrStsE(CommandProcessor source, java.io.File targetFolder,
            File.Status checkInStatus)
        {
            return super.nwCmmndPrccsrStsE(source, targetFolder, checkInStatus);
        }

        protected CommandProcessorPasswordEvent nwCmmndPrccsrPwdE(CommandProcessor source)
        {
            return super.nwCmmndPrccsrPwdE(source);
        }

        protected CommandProcessorCheckinEvent nwCmmndPrccsrChknE(CommandProcessor source, File targetFolder)
        {
            return super.nwCmmndPrccsrChknE(source, targetFolder);
        }

        /**
         * One trace factory takes a collection with per-file and desired counts; the overload
         * below takes a throwable, an id and a send total instead.
         */
        protected TraceEvent nwTrcE(TraceFinder source, Server targetServer, TraceCollection TraceCollection,
            int maxPerFile, int numberDesired)
        {
            return super.nwTrcE(source, targetServer, TraceCollection, maxPerFile, numberDesired);
        }

        protected TraceEvent nwTrcE(TraceFinder source, Server targetServer, Throwable problem, int id, int totalSend)
        {
            return super.nwTrcE(source, targetServer, problem, id, totalSend);
        }

        protected WebCacheFilterEvent nwWCFltrEvnt(Filter.WebCacheFilter source)
        {
            return super.nwWCFltrEvnt(source);
        }

        protected WebCacheQueryEvent nwWCQryEvnt(Query.WebCacheQuery source)
        {
            return super.nwWCQryEvnt(source);
        }

        protected WebCacheViewMemberEvent nwWCVwMmbrEvnt(ViewMember.WebCacheViewMember source)
        {
            return super.nwWCVwMmbrEvnt(source);
        }

        /**
         * Access-rights events bundle a securable item, its container, the rights type and an ACE
         * array, all forwarded without checks.
         */
        protected WebCacheAccessRightsEvent nwWCACEREvnt(ArtifactCacheManager.Securable item,
                ArtifactCacheManager.SecurableContainer container, Type.WebCacheType rightsType, ACE.WebCacheACE[] aces)
        {
            return super.nwWCACEREvnt(item, container, rightsType, aces);
        }

        protected WebCacheProjectEvent nwWCPrjctEvnt(Project.WebCacheProject source)
        {
            return super.nwWCPrjctEvnt(source);
        }

        protected WebCacheViewEvent nwWCViewEvnt(View.WebCacheView source)
        {
            return super.nwWCViewEvnt(source);
        }

        protected WebCacheLabelEvent nwWCLblEvnt(Label.WebCacheLabel source)
        {
            return super.nwWCLblEvnt(source);
        }

        protected WebCacheUserEvent nwWCUsrEvnt(User.WebCacheUser source)
        {
            return super.nwWCUsrEvnt(source);
        }

        protected WebCacheGroupEvent nwWCGrpEvnt(Group.WebCacheGroup source)
        {
            return super.nwWCGrpEvnt(source);
        }

        protected WebCacheTypeEvent nwWCTypEvnt(Type.WebCacheType source)
        {
            return super.nwWCTypEvnt(source);
        }

        /**
         * The web-cache checkout event wraps an existing CheckoutEvent together with the web-cache
         * manager, options and two file revisions.
         */
        protected WebCacheCheckoutEvent nwWCChkOutEvnt(CheckoutEvent source,
                CheckoutManager.WebCacheCheckoutManager manager, CheckoutOptions.WebCacheCheckoutOptions options,
                final File.WebCacheFile thisItem, final File.WebCacheFile mostRecent)
        {
            return super.nwWCChkOutEvnt(source, manager, options, thisItem, mostRecent);
        }

        protected WebCacheCheckinEvent nwWCChkInEvnt(CheckinEvent source,
                CheckinManager.WebCacheCheckinManager manager, CheckinOptions.WebCacheCheckinOptions options,
                File.WebCacheFile localFile)
        {
            return super.nwWCChkInEvnt(source, manager, options, localFile);
        }
    }

    /**
     * the machinery for sending output to somewhere
     */
    private interface NetMonitorImpl
    {
        /**
         * send output to somewhere
         * 
         * @param msg what you want to display
         */
        void display(String msg);

        /**
         * show the state of the VM memory
         */
        void showVM();

        /**
         * kill the machinery
         */
        void destroy();
    }

    /**
     * display output on the console
     */
    private static final class NetMonitorConsole implements NetMonitorImpl
    {
        /**
         * @param msg what you want displayed
         * @see com.cylavan.NetMonitor.NetMonitorImpl#display(java.lang.String)
         */
        public void display(String msg)
        {
            // Uses print rather than println because NetMonitor.println already adds EOL. The
            // flush makes each message visible at once even if System.out is buffered.
            System.out.print(msg);
            System.out.flush();
        }

        /**
         * @see com.cylavan.NetMonitor.NetMonitorImpl#showVM()
         */
        public void showVM()
        {
        }

        /**
         * @see com.cylavan.NetMonitor.NetMonitorImpl#destroy()
         */
        public void destroy()
        {
        }

    }

    /**
     * @see com.cylavan.NetMonitor#onFile(java.io.File)
     */
    static final class NetMonitorFile implements NetMonitorImpl
    {
        public NetMonitorFile(java.io.File file)
        {
            PrintWriter pw = null;
            try
            {
                // A 64 KiB buffer wraps the file stream. If opening fails with an IOException, the
                // writer stays null; display and flush then do nothing while monitoring stays on.
                final OutputStream os = new BufferedOutputStream(new FileOutputStream(file), 65536);
                // Autoflush true makes each println flush the buffer, so lines reach the file as
                // written instead of waiting for destroy.
                pw = new PrintWriter(os, true);
            }
            catch (IOException ex)
            {
                pw = null;
            }
            m_writer = pw;
        }

        /**
         * @see com.cylavan.NetMonitor.NetMonitorImpl#showVM()
         */
        public void showVM()
        {
        }

        /**
         * @see com.cylavan.NetMonitor.NetMonitorImpl#display(java.lang.String)
         */
        public void display(String msg)
        {
            if (m_writer != null)
            {
                // PrintWriter.println appends the system line separator after msg.
                m_writer.println(msg);
            }
        }

        /**
         * Package-visible and not part of NetMonitorImpl, so only code holding a NetMonitorFile
         * reference can call it.
         */
        void flush()
        {
            if (m_writer != null)
            {
                m_writer.flush();
            }
        }

        /**
         * @see com.cylavan.NetMonitor.NetMonitorImpl#destroy()
         */
        public void destroy()
        {
            if (m_writer != null)
            {
                m_writer.close();
                // Nulling the writer after close turns later display and flush calls into no-ops
                // rather than calls on a closed writer.
                m_writer = null;
            }
        }

        /**
         * the stream for writing
         */
        private PrintWriter m_writer;
    }

    // the real net monitor
    private static int m_nextID = 0;
    /**
     * Gate for every entry point, kept true while a delegate exists or any listener list has
     * members by onFile, onConsole, kill and the add and remove methods.
     */
    private static boolean m_On = false;
    /**
     * Replaced only under the class lock in onFile, onConsole and kill; readers copy it to a local
     * before use.
     */
    private static NetMonitorImpl m_delegate = null;
    /**
     * Instances between start and their end or error, changed only through tally.
     */
    private static int m_nTotalRunning = 0;
    /**
     * Raw Vectors holding ServerCommandListener, CacheAgentListener and MPXMessageListener entries
     * respectively, cast during dispatch. Each list's own monitor guards its add, remove and
     * dispatch.
     */
    private static final Vector m_listeners = new Vector();
    private static final Vector m_CAlisteners = new Vector();
    private static final Vector m_MPXlisteners = new Vector();
    /**
     * True from the first start of a run until end or error, which keeps the global count
     * balanced.
     */
    private boolean m_bRunning = false;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, set by start; end and error overwrite
     * m_End.
     */
    private long m_Start = 0;
    private long m_End = 0;
    private long m_Sent = 0;
    private long m_Got = 0;
    /**
     * Fixed at construction from getNextSessionID and returned by getSessionID.
     */
    private int m_ID;
    private int m_nCommand = 0;
    private int m_commandID = 0;
    private int m_serverThreadID = -1;
    /**
     * Kept from the last start and reused when the start, end and error events are built; -1 and
     * null before any start.
     */
    private int m_componentID = -1;
    private String m_commandName;
    private Server m_server;

}
