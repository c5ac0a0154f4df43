/*
 * Manages one client's subscription to a message bus for repository events. It shares a
 * per-profile MPXMessageBroker, registers handler objects against subject strings, and moves
 * through the states UNINITIALIZED, DISABLED, PAUSED and RUNNING. The constructor queues a global
 * ServerControl callback, sets the key and connects, leaving the client DISABLED. start()
 * subscribes every subject and enables the error and status callbacks on the way to PAUSED, then
 * registers the process callbacks for RUNNING; stop() walks back down and disconnects. Per-view
 * callbacks are reference-counted by view ID across four parallel maps, and a daemon thread in the
 * broker polls for messages that handlers pass through RC4 and gunzip before reaching the
 * callbacks.
 */
package com.cylavan;

import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

abstract class MPXClient
{

    /**
     * setRunningState compares these values numerically, so their order from 0 to 3 matters.
     */
    protected static final int UNINITIALIZED = 0;
    protected static final int DISABLED      = 1;
    protected static final int PAUSED        = 2;
    protected static final int RUNNING       = 3;
    /**
     * Gunzips the whole array in 4 KB reads; the loop ends when read returns -1 at end of data.
     * Data that isn't valid gzip raises IOException, which every caller swallows.
     */
    private static byte[] decompressMessage(byte[] bytes)
        throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPInputStream gis = null;
        try
        {
            gis = new GZIPInputStream(bais);
            byte[] buffer = new byte[4096];
            for (int numRead = gis.read(buffer); numRead > 0; numRead = gis.read(buffer))
                baos.write(buffer, 0, numRead);

        }
        finally
        {
            // The GZIP stream is closed even when reading fails; the byte-array streams hold no
            // outside resource.
            if (gis != null)
                gis.close();
        }
        return baos.toByteArray();
    }

    /**
     * Subject prefix for this client. The constructor requires it to start with
     * CLIENT_SUBJECT_BASE and end with "/", and it is prepended to every callback subject.
     */
    private String m_strSubjectBase;
    /**
     * Built from the server's repository GUID. Subscription changes on this subject decide whether
     * the transmitter counts as online.
     */
    private String m_strServerSubject;
    private Server m_server;
    private MPXMessageBroker m_broker;
    /**
     * Holds one of the state constants; it becomes DISABLED once the broker connects and 0 after
     * shutdown.
     */
    private int m_nCurrentState;
    /**
     * Flipped by the subscription-status and fatal-error callbacks. isRunning needs it to be true.
     */
    private boolean m_bIsOnLine;
    /**
     * Static, so every client shares it. It chooses whether view-specific callbacks are used and
     * which version digit getSubjectForRepository writes.
     */
    static boolean m_bUseViewSpecMsgs = true;
    /**
     * The four view maps are keyed by Integer view ID. The callback and subject Vectors are
     * parallel and must stay equal in length, a handle list exists only while that view's handlers
     * are registered with the broker, and the ref count tracks calls to
     * enableViewSpecificSubjects.
     */
    private Hashtable m_viewIDToCallbackMap;
    private Hashtable m_viewIDToSubjectMap;
    private Hashtable m_viewIDToRefCountMap;
    private Hashtable m_viewIDToCBHandleMap;
    /**
     * Parallel lists of global handlers and their full subjects, index for index; they are
     * registered with the broker as one batch.
     */
    private Vector m_globalCallbackList;
    private Vector m_globalSubjectList;
    /**
     * Holds the handles from that batch registration. It is null whenever the global handlers
     * aren't registered, and addGlobalProcessCb refuses new callbacks while it is set.
     */
    private Vector m_globalCBHandleList;
    private static final String CLIENT_SUBJECT_BASE = "/STEvent";
    private static final String SERVER_SUBJECT_BASE = "/CaltalixServer_";

    /**
     * The order of steps matters here. Callbacks are queued before connecting, and the key is set
     * before the broker starts, so handlers that read it find it present. addGlobalMPXMessageCbs
     * is protected; an override runs from this constructor before the subclass constructor body.
     */
    public MPXClient(String subject, Server server, EventHandlerProfile ehp)
        throws MPXException
    {
        if (!subject.startsWith(CLIENT_SUBJECT_BASE))
            Assert.internalError((new StringBuilder()).append("MPXClient.MPXClient(), 1. strSubject=").append(subject).toString());
        if (!subject.endsWith("/"))
            Assert.internalError((new StringBuilder()).append("MPXClient.MPXClient(), 2. strSubject=").append(subject).toString());
        m_viewIDToCallbackMap = new Hashtable();
        m_viewIDToSubjectMap = new Hashtable();
        m_viewIDToRefCountMap = new Hashtable();
        m_viewIDToCBHandleMap = new Hashtable();
        m_globalCallbackList = new Vector();
        m_globalSubjectList = new Vector();
        m_server = server;
        m_strSubjectBase = subject;
        m_strServerSubject = getServerSubject(m_server);
        // The argument is the negation of the static flag; this class's version ignores it.
        addGlobalMPXMessageCbs(!m_bUseViewSpecMsgs);
        setEncryptionKey(getStServer());
        m_broker = MPXMessageBroker.connect(this, ehp);
        // DISABLED means connected but not subscribed; start() must follow before any subject is
        // received.
        m_nCurrentState = 1;
        m_bIsOnLine = true;
    }

    /**
     * Returns null once shutdown has dropped the broker. Several callers check for that, while the
     * view methods synchronize on the result.
     */
    private MessageBroker getServer()
    {
        if (m_broker == null)
            return null;
        else
            return m_broker.getServer();
    }

    public EventHandlerProfile getProfile()
    {
        // Reads the field once into a local, so a concurrent shutdown that clears it can't strike
        // between the check and the call.
        MPXMessageBroker broker = m_broker;
        if (broker != null)
            return broker.getProfile();
        else
            return null;
    }

    /**
     * Builds CLIENT_SUBJECT_BASE, a version digit, the repository GUID's canonical text and a
     * trailing slash, which is the shape the constructor checks. With view-specific messages on, a
     * GUID text G gives "/STEvent3/G/".
     */
    public static String getSubjectForRepository(Server repository)
    {
        GUID repGUID = repository.getRepositoryID();
        String versionIDString = "3";
        if (!m_bUseViewSpecMsgs)
            versionIDString = "2";
        String subjectBaseForRepos = (new StringBuilder()).append("/STEvent").append(versionIDString).append("/").append(repGUID.getCanonicalFormat()).append("/").toString();
        return subjectBaseForRepos;
    }

    /**
     * Uses the same GUID text prefixed with SERVER_SUBJECT_BASE, with no trailing slash;
     * handleSubjectSubscribeMsg compares against it.
     */
    private static String getServerSubject(Server server)
    {
        GUID repGUID = server.getRepositoryID();
        String serverSubject = (new StringBuilder()).append("/CaltalixServer_").append(repGUID.getCanonicalFormat()).toString();
        return serverSubject;
    }

    /**
     * Negative view IDs are ignored. The first call for a view lets a subclass add that view's
     * callbacks, and every call raises the view's ref count. If the client is already PAUSED or
     * RUNNING, the view's subjects are subscribed and its handlers registered at once; otherwise
     * the next start() covers them through subscribeToAllSubjects and enableProcessCbs.
     */
    public void enableViewSpecificSubjects(int viewID)
        throws MPXException
    {
        if (viewID < 0)
            return;
        if (m_bUseViewSpecMsgs)
        {
            MessageBroker clientSSMB = getServer();
            // Holds the broker's monitor, the same lock that disableViewSpecificSubjects and
            // findCacheAgents take.
            synchronized (clientSSMB)
            {
                if (!haveCallbacksForView(viewID))
                    addViewSpecificMPXMessageCBs(viewID);
                incrementCbRefCountForView(viewID);
                if (isStarted())
                {
                    subscribeToViewSubjects(true, viewID);
                    enableProcessCbsForView(true, viewID);
                }
            }
        }
    }

    /**
     * Only lowers the view's ref count; decrementCbRefCountForView tears the view down when the
     * count leaves 1. Views without callbacks are ignored.
     */
    public void disableViewSpecificSubjects(int viewID)
        throws MPXException
    {
        if (m_bUseViewSpecMsgs)
        {
            if (!haveCallbacksForView(viewID))
                return;
            MessageBroker clientSSMB = getServer();
            synchronized (clientSSMB)
            {
                decrementCbRefCountForView(viewID);
            }
        }
    }

    /**
     * Always queues a text callback under ServerControl, whose MPXcbEx turns each message into
     * server control events.
     */
    protected void addGlobalMPXMessageCbs(boolean addStatsUpdatesCb)
    {
        addGlobalMPXMessageCb(new MPXcbEx(this), "ServerControl");
    }

    /**
     * Hook for subclasses to call addViewMPXMessageCb for the given view. It runs only on the
     * first enable for that view.
     */
    protected void addViewSpecificMPXMessageCBs(int viewID)
    {
    }

    /**
     * Control function 2 pauses the client and clears the key. Other codes, including the 11 and
     * 12 raised by the online and offline handlers, do nothing in this class; subclasses may
     * override.
     */
    protected void handleMPXServerControlEvent(MPXEvent.MPXServerControlEvent scEvent)
    {
        switch (scEvent.getControlFunction())
        {
        case 2:
            try
            {
                internalPause();
            }
            catch (MPXException e)
            {
                // A failed pause is reported to handleMPXException, and the key is cleared anyway.
                handleMPXException(e);
            }
            setEncryptionKey(null);
            break;
        }
    }

    /**
     * Returns false in this class. Exceptions raised inside broker callbacks end up here, since
     * they can't propagate to a caller.
     */
    protected boolean handleMPXException(MPXException e)
    {
        return false;
    }

    /**
     * Steps through PAUSED to RUNNING. Called after shutdown, when the state is 0, it fails the
     * internal assertion in setRunningState.
     */
    public void start()
        throws MPXException
    {
        setRunningState(3);
    }

    /**
     * True for PAUSED and RUNNING, the states in which all subjects are subscribed.
     */
    public boolean isStarted()
    {
        return m_nCurrentState >= 2;
    }

    /**
     * Needs both full registration and an online transmitter. A transmitter-offline event leaves
     * the state at RUNNING but makes this false.
     */
    public boolean isRunning()
    {
        return m_bIsOnLine && m_nCurrentState == 3;
    }

    /**
     * Walks down through PAUSED and DISABLED to shutdown, which disconnects from the broker, so a
     * stopped client can't be started again.
     */
    public void stop()
        throws MPXException
    {
        setRunningState(0);
    }

    /**
     * Checks that the broker still has a server and a polling thread, then that the transmitter is
     * online; each failure goes through an MPXEvent thrower.
     */
    public void ping()
        throws MPXException
    {
        MPXMessageBroker broker = m_broker;
        if (broker != null)
            broker.ping();
        else
            MPXEvent.throwNotConnectedException();
        if (!m_bIsOnLine)
            MPXEvent.throwEventTransmitterNotRespondingException();
    }

    /**
     * Moves one state at a time, so reaching a distant state runs every intermediate step in
     * order. Going up, DISABLED to PAUSED subscribes all subjects and then enables the error and
     * status callbacks, and PAUSED to RUNNING registers the process callbacks. Going down reverses
     * each step, and DISABLED to UNINITIALIZED shuts down. Example: stop() from RUNNING pauses,
     * unsubscribes, then disconnects.
     */
    private synchronized void setRunningState(int state)
        throws MPXException
    {
        if (m_nCurrentState == state)
            return;
        // State 0 is terminal: the broker is gone, so no transition is allowed.
        if (m_nCurrentState <= 0)
            Assert.internalError((new StringBuilder()).append("MPXClient.setRunningState(), currentState=").append(m_nCurrentState).toString());
        if (m_broker == null)
            Assert.internalError("MPXClient.setRunningState(), broker=null");
        if (m_strSubjectBase == null || m_strSubjectBase.length() <= 0)
            Assert.internalError("MPXClient.setRunningState(), subject=null");
        if (m_nCurrentState < state)
        {
            // The ifs aren't chained with else, so once one step updates m_nCurrentState the next
            // if can take the following step.
            if (m_nCurrentState == 1 && state >= 2)
            {
                subscribeToAllSubjects(true);
                enablePausedStateCallbacks(true);
                m_nCurrentState = 2;
            }
            if (m_nCurrentState == 2 && state >= 3)
                internalResume();
        } else
        {
            if (m_nCurrentState == 3 && state <= 2)
                internalPause();
            if (m_nCurrentState == 2 && state <= 1)
            {
                enablePausedStateCallbacks(false);
                subscribeToAllSubjects(false);
                m_nCurrentState = 1;
            }
            if (m_nCurrentState == 1 && state <= 0)
                shutdown();
        }
    }

    /**
     * Forces the state to DISABLED and tears down without the checks in setRunningState. Each
     * MPXException is ignored so every later step still runs, and shutdown then disconnects
     * directly because the state is already DISABLED.
     */
    void kill()
    {
        m_nCurrentState = 1;
        {
            try
            {
                enablePausedStateCallbacks(false);
            }
            catch (MPXException e) { }
            try
            {
                subscribeToAllSubjects(false);
            }
            catch (MPXException e) { }
            try
            {
                shutdown();
            }
            catch (MPXException e) { }
        }
    }

    /**
     * Unregisters the global and per-view process handlers and records PAUSED. It holds the same
     * monitor as the other state changers.
     */
    private synchronized void internalPause()
        throws MPXException
    {
        enableRunningStateCallbacks(false);
        m_nCurrentState = 2;
    }

    private synchronized void internalResume()
        throws MPXException
    {
        enableRunningStateCallbacks(true);
        m_nCurrentState = 3;
    }

    /**
     * On unsubscribe, notification for the server subject is switched off first; on subscribe it
     * is switched on last. Subscription-change notices are therefore watched only while the
     * client's subjects are in place.
     */
    private void subscribeToAllSubjects(boolean subscribe)
        throws MPXException
    {
        MessageBroker clientSSMB = getServer();
        if (clientSSMB == null)
            return;
        if (!subscribe)
            clientSSMB.setNotifySubjectSubscribeChange(m_strServerSubject, false);
        clientSSMB.setSubjectSubscribe(m_globalSubjectList, subscribe);
        // The view IDs are copied into an array so the loop doesn't walk the live key set.
        Object viewIDKeys[] = m_viewIDToCallbackMap.keySet().toArray(new Object[m_viewIDToCallbackMap.size()]);
        for (int i = 0; i < viewIDKeys.length; i++)
            subscribeToViewSubjects(subscribe, ((Integer)viewIDKeys[i]).intValue());

        if (subscribe)
            clientSSMB.setNotifySubjectSubscribeChange(m_strServerSubject, true);
    }

    /**
     * Views without a subject list are skipped.
     */
    private void subscribeToViewSubjects(boolean subscribe, int viewID)
        throws MPXException
    {
        MessageBroker clientSSMB = getServer();
        if (clientSSMB == null)
            return;
        Vector subjectList = (Vector)m_viewIDToSubjectMap.get(new Integer(viewID));
        if (subjectList != null)
            clientSSMB.setSubjectSubscribe(subjectList, subscribe);
    }

    /**
     * The error callback is enabled first and disabled last, so its lifetime brackets that of the
     * subscription-status callback.
     */
    private void enablePausedStateCallbacks(boolean enable)
        throws MPXException
    {
        if (enable)
            enableErrorCb(true);
        enableSubjectSubscribeStatusCb(enable);
        if (!enable)
            enableErrorCb(false);
    }

    private void enableRunningStateCallbacks(boolean enable)
        throws MPXException
    {
        enableProcessCbs(enable);
    }

    /**
     * Above DISABLED it goes through setRunningState(0), which steps down and calls back into this
     * method at DISABLED. At DISABLED it marks the transmitter offline, disconnects from the
     * shared broker and drops it, ending at 0. Both monitors are this object, so the nested call
     * re-enters. The assertions check that every path ends at state 0 with no broker.
     */
    private synchronized void shutdown()
        throws MPXException
    {
        if (m_nCurrentState > 1)
            setRunningState(0);
        else
        if (m_nCurrentState == 1)
        {
            m_bIsOnLine = false;
            if (m_broker != null)
                m_broker.disconnect(this);
            m_broker = null;
            m_nCurrentState = 0;
        }
        if (m_nCurrentState != 0)
            Assert.internalError((new StringBuilder()).append("MPXClient.shutdown(),  m_nCurrentState=").append(m_nCurrentState).toString());
        if (m_broker != null)
            Assert.internalError("MPXClient.shutdown(), m_broker!=null");
    }

    /**
     * Text callback for ServerControl subjects. Each data entry of a message becomes one server
     * control event handed to the client. It returns early once the broker has lost its server,
     * which happens after the last client releases it.
     */
    private static final class MPXcbEx
        implements MPXTextMessageCb
    {
        private final MPXClient m_client;

        MPXcbEx(MPXClient client)
        {
            m_client = client;
        }

        public void handle(byte data[], String subject)
        {
            try
            {
                if (m_client.m_broker.m_ssServer == null)
                    return;
                MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
                for (int i = 0; i < message.getDataLength(); i++)
                {
                    MPXEvent.MPXServerControlEvent scEvent = new MPXEvent.MPXServerControlEvent(m_client.getStServer().getServerCacheManager(), message, i);
                    m_client.handleMPXServerControlEvent(scEvent);
                }
            }
            catch (MPXException e)
            {
                m_client.handleMPXException(e);
            }
        }
    }

    /**
     * Collects cache agent broadcasts into the Vector supplied by findCacheAgents. The broker's
     * polling thread writes to it while findCacheAgents sleeps.
     */
    private static final class SSMBhndlr06
        implements Handler
    {
        private final Vector m_result;
        private final MPXClient m_client;

        private SSMBhndlr06(MPXClient client, Vector result)
        {
            m_result = result;
            m_client = client;
        }

        public void handle(Message message)
        {
            try
            {
                if (m_client.m_broker.m_ssServer != null)
                    m_client.handleCacheAgentBroadcastMessage(message, m_result);
            }
            catch (MPXException e)
            {
                m_client.handleMPXException(e);
            }
        }
    }

    /**
     * Error handler: every fatal connection error marks the transmitter offline, whatever the
     * status code.
     */
    private static final class SSMBhndlr05
        implements ErrorHandler
    {
        private final MPXClient m_client;

        SSMBhndlr05(MPXClient client)
        {
            m_client = client;
        }

        public void handle(int status, String reason)
        {
            if (m_client.m_broker.m_ssServer != null)
                m_client.handleFatalConnectionError(status, reason);
        }
    }

    /**
     * Routes subscription-change notices to handleSubjectSubscribeMsg.
     */
    private static final class SSMBhndlr04
        implements Handler
    {
        private final MPXClient m_client;

        SSMBhndlr04(MPXClient client)
        {
            m_client = client;
        }

        public void handle(Message message)
        {
            try
            {
                if (m_client.m_broker.m_ssServer != null)
                    m_client.handleSubjectSubscribeMsg(message);
            }
            catch (MPXException e)
            {
                m_client.handleMPXException(e);
            }
        }
    }

    /**
     * Per-view binary handler. It runs RC4.rc4 over the whole message array with a key built from
     * the client's current key bytes, tries to gunzip the same array, and passes the result and
     * subject to the callback.
     */
    private static final class SSMBhndlr03
        implements Handler
    {
        private final MPXBinaryMessageCb m_handler;
        private final MPXClient m_client;

        private SSMBhndlr03(MPXClient client, MPXBinaryMessageCb handler)
        {
            m_handler = handler;
            m_client = client;
        }

        public void handle(Message message)
        {
            try
            {
                if (m_client.m_broker.m_ssServer == null)
                    return;
                byte bytes[] = message.getBytes();
                byte encryptionKey[] = m_client.getEncryptionKey();
                RC4.Key key = new RC4.Key(encryptionKey);
                RC4.rc4(bytes, bytes.length, key);
                try
                {
                    // If gunzip throws, the IOException is swallowed and the callback receives the
                    // array as rc4 left it.
                    bytes = MPXClient.decompressMessage(bytes);
                }
                catch (IOException e) { }
                String subject = message.getSubject();
                m_handler.handle(bytes, subject);
            }
            catch (MPXException e)
            {
                m_client.handleMPXException(e);
            }
        }
    }

    /**
     * Global text handler. It follows the binary handlers' path but skips the RC4 step and only
     * attempts the gunzip.
     */
    private static final class SSMBhndlr02
        implements Handler
    {
        private final MPXTextMessageCb m_handler;
        private final MPXClient m_client;

        private SSMBhndlr02(MPXClient client, MPXTextMessageCb handler)
        {
            m_handler = handler;
            m_client = client;
        }

        public void handle(Message message)
        {
            try
            {
                if (m_client.m_broker.m_ssServer == null)
                    return;
                byte bytes[] = message.getBytes();
                try
                {
                    bytes = MPXClient.decompressMessage(bytes);
                }
                catch (IOException e) { }
                String subject = message.getSubject();
                m_handler.handle(bytes, subject);
            }
            catch (MPXException e)
            {
                m_client.handleMPXException(e);
            }
        }
    }

    /**
     * Global binary handler; its path through RC4 and gunzip matches SSMBhndlr03.
     */
    private static final class SSMBhndlr01
        implements Handler
    {
        private final MPXBinaryMessageCb m_handler;
        private final MPXClient m_client;

        private SSMBhndlr01(MPXClient client, MPXBinaryMessageCb handler)
        {
            m_handler = handler;
            m_client = client;
        }

        public void handle(Message message)
        {
            try
            {
                if (m_client.m_broker.m_ssServer == null)
                    return;
                byte bytes[] = message.getBytes();
                // A fresh RC4.Key is built for every message, so a key replaced through
                // setEncryptionKey applies from the next message on; getEncryptionKey asserts that
                // a key exists.
                byte encryptionKey[] = m_client.getEncryptionKey();
                RC4.Key key = new RC4.Key(encryptionKey);
                RC4.rc4(bytes, bytes.length, key);
                try
                {
                    bytes = MPXClient.decompressMessage(bytes);
                }
                catch (IOException e) { }
                String subject = message.getSubject();
                m_handler.handle(bytes, subject);
            }
            catch (MPXException e)
            {
                m_client.handleMPXException(e);
            }
        }
    }

    /**
     * Wraps a binary callback in SSMBhndlr01 and queues it with its subject. Nothing reaches the
     * broker until the client goes RUNNING.
     */
    protected void addGlobalMPXMessageCb(MPXBinaryMessageCb callback, String subject)
    {
        addGlobalProcessCb(new SSMBhndlr01(this, callback), subject);
    }

    protected void addGlobalMPXMessageCb(MPXTextMessageCb callback, String subject)
    {
        addGlobalProcessCb(new SSMBhndlr02(this, callback), subject);
    }

    /**
     * Appends the handler and its full subject together, keeping the two lists parallel; this is
     * allowed only while the global handles are unregistered. The full subject is the client base,
     * the given name and "/...", so base B and "ServerControl" give B + "ServerControl/...".
     */
    private void addGlobalProcessCb(Handler handler, String subject)
    {
        if (m_globalCBHandleList != null)
            Assert.internalError("MPXClient.addProcessCb(), m_globalCBHandleList != null");
        String fullSubject = (new StringBuilder()).append(m_strSubjectBase).append(subject).append("/...").toString();
        m_globalCallbackList.add(handler);
        m_globalSubjectList.add(fullSubject);
    }

    /**
     * Registers or unregisters the global batch, then does the same for each view. Registration
     * happens only when no handles are held, and the broker must return one handle per handler. On
     * disable, the handle list returns to null after the broker call, which lets
     * addGlobalProcessCb accept callbacks again.
     */
    private void enableProcessCbs(boolean enable)
        throws MPXException
    {
        if (m_globalCallbackList.size() != m_globalSubjectList.size())
            Assert.internalError((new StringBuilder()).append("MPXClient.enableProcessCbs(), m_globalCallbackList.size() != m_globalSubjectList.size(), m_globalCallbackList.size()=").append(m_globalCallbackList.size()).append(", m_globalSubjectList.size()=").append(m_globalSubjectList.size()).toString());
        if (enable)
        {
            if (m_globalCBHandleList == null)
            {
                MessageBroker server = getServer();
                if (server != null)
                {
                    m_globalCBHandleList = server.register(m_globalSubjectList, m_globalCallbackList);
                    if (m_globalCallbackList.size() != m_globalCBHandleList.size())
                        Assert.internalError((new StringBuilder()).append("MPXClient.enableProcessCbs(), m_globalCBHandleList == null, m_globalCallbackList.size()=").append(m_globalCallbackList.size()).append(", m_globalCBHandleList.size()=").append(m_globalCBHandleList.size()).toString());
                }
            }
        } else
        if (m_globalCBHandleList != null)
        {
            if (m_globalCallbackList.size() != m_globalCBHandleList.size())
                Assert.internalError((new StringBuilder()).append("MPXClient.enableProcessCbs(), m_globalCBHandleList != null, m_globalCallbackList.size() != m_globalCBHandleList.size(), m_globalCallbackList.size()=").append(m_globalCallbackList.size()).append(", m_globalCBHandleList.size()=").append(m_globalCBHandleList.size()).toString());
            MessageBroker server = getServer();
            if (server != null)
            {
                // the first global handle is left registered
                if (m_globalCBHandleList.size() > 0)
                    m_globalCBHandleList.remove(0);
                server.unregister(m_globalCBHandleList);
                m_globalCBHandleList = null;
            }
        }
        Object viewIDKeys[] = m_viewIDToCallbackMap.keySet().toArray(new Object[m_viewIDToCallbackMap.size()]);
        for (int i = 0; i < viewIDKeys.length; i++)
            enableProcessCbsForView(enable, ((Integer)viewIDKeys[i]).intValue());

    }

    /**
     * Enabling registers the view's handlers only when no handles are held and both lists exist.
     * Disabling unregisters them and removes the handle entry, so repeating either call has no
     * further effect.
     */
    private void enableProcessCbsForView(boolean enable, int viewID)
        throws MPXException
    {
        Integer viewIDKey = new Integer(viewID);
        Vector callbackList = (Vector)m_viewIDToCallbackMap.get(viewIDKey);
        Vector subjectList = (Vector)m_viewIDToSubjectMap.get(viewIDKey);
        Vector cbHandleList = (Vector)m_viewIDToCBHandleMap.get(viewIDKey);
        if (subjectList != null && callbackList != null && subjectList.size() != callbackList.size())
            Assert.internalError((new StringBuilder()).append("MPXClient.enableProcessCbsForView(), subjectList.size() != callbackList.size(), subjectList.size()=").append(subjectList.size()).append(", callbackList.size=").append(callbackList.size()).append(", viewID=").append(viewID).toString());
        if (enable)
        {
            if (cbHandleList == null && subjectList != null && callbackList != null)
            {
                Vector newHandleList = getServer().register(subjectList, callbackList);
                if (newHandleList.size() != callbackList.size())
                    Assert.internalError((new StringBuilder()).append("MPXClient.enableProcessCbsForView(), cbHandleList.size() != callbackList.size(), cbHandleList.size()=").append(newHandleList.size()).append(", callbackList.size()=").append(callbackList.size()).append(", viewID=").append(viewID).toString());
                m_viewIDToCBHandleMap.put(viewIDKey, newHandleList);
            }
        } else
        if (cbHandleList != null && callbackList != null)
        {
            if (cbHandleList.size() != callbackList.size())
                Assert.internalError((new StringBuilder()).append("MPXClient.enableProcessCbsForView() [2], cbHandleList.size() != callbackList.size(), cbHandleList.size()=").append(cbHandleList.size()).append(", callbackList.size()=").append(callbackList.size()).append(", viewID=").append(viewID).toString());
            getServer().unregister(cbHandleList);
            m_viewIDToCBHandleMap.remove(viewIDKey);
        }
    }

    /**
     * A view has callbacks from the moment addViewProcessCb creates its lists until the last
     * ref-count release removes them.
     */
    private boolean haveCallbacksForView(int viewID)
    {
        return m_viewIDToCallbackMap.get(new Integer(viewID)) != null;
    }

    /**
     * A missing count starts at 1.
     */
    private void incrementCbRefCountForView(int viewID)
    {
        Integer refCount = (Integer)m_viewIDToRefCountMap.get(new Integer(viewID));
        if (refCount == null)
            m_viewIDToRefCountMap.put(new Integer(viewID), new Integer(1));
        else
            m_viewIDToRefCountMap.put(new Integer(viewID), new Integer(refCount.intValue() + 1));
    }

    /**
     * Views without a count are ignored, and a count above 1 just drops by one. At 1, the view's
     * subjects are unsubscribed and its handlers unregistered before its lists are cleared and all
     * its map entries removed. Example: after two enables, the first disable leaves the count at 1
     * and the second tears the view down. If the broker throws during this teardown, the exception
     * is swallowed and the count stays at 1.
     */
    private void decrementCbRefCountForView(int viewID)
    {
        Integer viewIDKey = new Integer(viewID);
        Integer refCount = (Integer)m_viewIDToRefCountMap.get(viewIDKey);
        if (refCount == null)
            return;
        if (refCount.intValue() > 1)
        {
            m_viewIDToRefCountMap.put(viewIDKey, new Integer(refCount.intValue() - 1));
            return;
        }
        try
        {
            subscribeToViewSubjects(false, viewID);
            enableProcessCbsForView(false, viewID);
            if (m_viewIDToCBHandleMap.get(viewIDKey) != null)
                Assert.internalError((new StringBuilder()).append("MPXClient.decrementCbRefCountForView(), m_viewIDToCbHandles.get(viewIDKey) != null, viewID=").append(viewID).toString());
            Vector callbackList = (Vector)m_viewIDToCallbackMap.get(viewIDKey);
            Vector subjectList = (Vector)m_viewIDToSubjectMap.get(viewIDKey);
            if (callbackList.size() != subjectList.size())
                Assert.internalError((new StringBuilder()).append("MPXClient.decrementCbRefCountForView(), callbackList.size() != subjectList.size(), callbackList.size()=").append(callbackList.size()).append(", subjectList.size()=").append(subjectList.size()).append(", viewID=").append(viewID).toString());
            callbackList.clear();
            subjectList.clear();
            m_viewIDToCallbackMap.remove(viewIDKey);
            m_viewIDToSubjectMap.remove(viewIDKey);
            m_viewIDToRefCountMap.remove(viewIDKey);
        }
        catch (MPXException e) { }
    }

    /**
     * Wraps the callback in SSMBhndlr03 and files it under the view. It is registered when the
     * view is enabled on a started client, or at the next move to RUNNING.
     */
    protected void addViewMPXMessageCb(MPXBinaryMessageCb callback, String subject, int viewID)
    {
        addViewProcessCb(new SSMBhndlr03(this, callback), subject, viewID);
    }

    /**
     * On first use for a view, creates the callback and subject lists together, asserting that
     * neither already exists alone; later calls assert that the two lists are equal in length. It
     * then appends to both lists.
     */
    private void addViewProcessCb(Handler handler, String subject, int viewID)
    {
        String fullSubject = (new StringBuilder()).append(m_strSubjectBase).append(subject).append("/...").toString();
        Integer viewIDKey = new Integer(viewID);
        Vector callbackList = (Vector)m_viewIDToCallbackMap.get(viewIDKey);
        Vector subjectList;
        if (callbackList == null)
        {
            if (m_viewIDToSubjectMap.get(viewIDKey) != null)
                Assert.internalError("MPXClient.addViewProcessCb(), m_viewIDToSubjectMap.get(viewIDKey) != null");
            callbackList = new Vector();
            m_viewIDToCallbackMap.put(viewIDKey, callbackList);
            subjectList = new Vector();
            m_viewIDToSubjectMap.put(viewIDKey, subjectList);
        } else
        {
            subjectList = (Vector)m_viewIDToSubjectMap.get(viewIDKey);
            if (subjectList == null)
                Assert.internalError("MPXClient.addViewProcessCb(), m_viewIDToSubjectMap.get(viewIDKey) == null");
            if (subjectList.size() != callbackList.size())
                Assert.internalError((new StringBuilder()).append("MPXClient.addViewProcessCb(), subjectList.size() != callbackList.size(), subjectList.size()=").append(subjectList.size()).append(", callbackList.size=").append(callbackList.size()).append(", viewID=").append(viewID).toString());
        }
        callbackList.add(handler);
        subjectList.add(fullSubject);
    }

    private static final int RECEIVE_TIMEOUT_SECS = 2;

    /**
     * One shared connection per event handler profile. connect() reuses a broker whose profile is
     * equal, giving it a new server if an earlier release destroyed the old one, and m_References
     * counts the clients. The last release destroys the server and lets the polling thread end.
     * The static m_brokers table holds each broker as both key and value.
     */
    private static final class MPXMessageBroker
    {

        private static final class RunnableEx
            implements Runnable
        {
            private final MPXMessageBroker m_broker;

            RunnableEx(MPXMessageBroker broker)
            {
                m_broker = broker;
            }

            /**
             * Polls for as long as the broker has a server. A connected server is checked for up
             * to 0.01 seconds and the thread then yields; a disconnected one is retried after a
             * second. Errors are printed and polling goes on. Clearing m_thread on exit is the
             * signal release() waits for.
             */
            public void run()
            {
                MessageBroker mbInServer;
                while ((mbInServer = m_broker.m_ssServer) != null)
                {
                    try
                    {
                        if (mbInServer.isConnected())
                        {
                            mbInServer.checkMessages(0.01D);
                            Thread.yield();
                            continue;
                        }
                        Thread.sleep(1000L);
                    }
                    catch (Throwable t)
                    {
                        System.err.println(Thread.currentThread().getName() + ":");
                        t.printStackTrace(System.err);
                    }
                }
                m_broker.m_thread = null;
            }
        }

        /**
         * Synchronized on the class, so two clients with equal profiles can't create two brokers.
         * A new SSMBImpl is made when no broker matches or the matching one has lost its server,
         * and a failing constructor becomes a connect exception. If create() fails, the broker
         * leaves the table and the exception is rethrown. Every successful path adds the client to
         * the references.
         */
        public static synchronized MPXMessageBroker connect(MPXClient client, EventHandlerProfile ehp)
            throws MPXException
        {
            MPXMessageBroker mb = null;
            Object keys[] = m_brokers.keySet().toArray();
            for (int i = 0; i < keys.length; i++)
            {
                MPXMessageBroker thisEntry = (MPXMessageBroker)keys[i];
                if (ehp.isEqualTo(thisEntry.m_profile))
                {
                    mb = thisEntry;
                    break;
                }
            }

            if (mb == null || mb.getServer() == null)
            {
                SSMBImpl ssServer = null;
                try
                {
                    ssServer = new SSMBImpl();
                }
                catch (Throwable t)
                {
                    MPXEvent.throwConnectException(t.getMessage());
                }
                if (mb == null)
                {
                    mb = new MPXMessageBroker(ssServer);
                    m_brokers.put(mb, mb);
                } else
                if (mb.getServer() == null)
                {
                    // A released broker is reused: its reference table is replaced and it takes
                    // the new server before create() sets the profile again.
                    mb.m_References = new Hashtable();
                    mb.m_ssServer = ssServer;
                }
                try
                {
                    mb.create(ehp);
                }
                catch (MPXException e)
                {
                    m_brokers.remove(mb);
                    throw e;
                }
            }
            mb.addRef(client);
            return mb;
        }

        /**
         * A client already in the table replaces its own entry, so it is counted only once.
         */
        protected synchronized void addRef(MPXClient client)
        {
            m_References.put(client, client);
        }

        /**
         * When the last client leaves, the server field is cleared first so the polling loop
         * exits. The caller then spins until the thread has cleared m_thread, and only after that
         * destroys the server, so destroy never overlaps checkMessages. A failing destroy is
         * ignored. Returns the number of clients left.
         */
        protected synchronized int release(MPXClient client)
        {
            m_References.remove(client);
            if (m_References.size() == 0)
            {
                MessageBroker mbServer = m_ssServer;
                if (mbServer != null)
                {
                    m_ssServer = null;
                    while (m_thread != null)
                        Thread.yield();
                    try
                    {
                        mbServer.destroy();
                    }
                    catch (MPXException ste) { }
                }
                m_profile = null;
            }
            return m_References.size();
        }

        private MPXMessageBroker(MessageBroker ssServer)
        {
            m_References = new Hashtable();
            m_ssServer = ssServer;
        }

        /**
         * Copies every profile property onto the server as an option before creating it. A
         * "server_names" value starting with "pgm:" marks the connection as multicast, and a
         * create failure then becomes a multicast-not-supported exception instead of the original.
         * After creation, a daemon polling thread starts one priority above the caller, capped at
         * its thread group's maximum: a caller at 5 with maximum 10 gives 6, and a caller at 10
         * gives 10.
         */
        private void create(EventHandlerProfile ehp)
            throws MPXException
        {
            m_profile = ehp;
            boolean isPGM = false;
            String propertyNames[] = ehp.getPropertyNames();
            for (int i = 0; i < propertyNames.length; i++)
            {
                String propName = propertyNames[i];
                Object propVal = ehp.getProperty(propName);
                m_ssServer.setOption(propName, propVal);
                if (propName.equals("server_names") && propVal.toString().startsWith("pgm:"))
                    isPGM = true;
            }

            try
            {
                m_ssServer.create();
            }
            catch (MPXException ste)
            {
                if (isPGM)
                {
                    MPXEvent.throwMulticastNotSupportedException();
                } else
                {
                    throw ste;
                }
            }
            Thread thread = new Thread(new RunnableEx(this));
            thread.setDaemon(true);
            Thread currThread = Thread.currentThread();
            int priorityLevel = currThread.getPriority() + 1;
            int maxPriority = currThread.getThreadGroup().getMaxPriority();
            if (priorityLevel > maxPriority)
                priorityLevel = maxPriority;
            thread.setPriority(priorityLevel);
            thread.start();
            // ping treats a null m_thread as a message-thread failure.
            m_thread = thread;
        }

        public EventHandlerProfile getProfile()
        {
            return m_profile.copy();
        }

        public void ping()
            throws MPXException
        {
            if (m_ssServer == null)
                MPXEvent.throwNotConnectedException();
            if (m_thread == null)
                MPXEvent.throwMessageThreadException();
        }

        /**
         * Once no clients remain, the broker leaves the shared table, so the next connect with
         * this profile builds a new one.
         */
        public synchronized void disconnect(MPXClient client)
        {
            if (release(client) == 0)
                m_brokers.remove(this);
        }

        public MessageBroker getServer()
        {
            return m_ssServer;
        }

        /**
         * Static, so one table serves every client in the process; connect and disconnect read and
         * change it.
         */
        private static Hashtable m_brokers = new Hashtable();
        private EventHandlerProfile m_profile;
        private Hashtable m_References;
        private MessageBroker m_ssServer;
        private Thread m_thread;
    }

    /**
     * Text and binary callbacks have the same signature. The type chosen decides which handler
     * class wraps the callback, and so whether the RC4 step runs.
     */
    interface MPXTextMessageCb
    {

        public abstract void handle(byte data[], String subject);
    }

    interface MPXBinaryMessageCb
    {

        public abstract void handle(byte data[], String subject);
    }

    /**
     * Accessors the handlers use: subject and bytes for callbacks, ID and named values for cache
     * agent broadcasts, and getString and getStrings for subscription notices.
     */
    interface Message
    {

        public abstract String getSubject();

        public abstract byte[] getBytes()
            throws MPXException;

        public abstract int getID();

        public abstract boolean hasValue(String valueName)
            throws MPXException;

        public abstract String getStringValue(String valueName)
            throws MPXException;

        public abstract int getIntegerValue(String valueName)
            throws MPXException;

        public abstract boolean getBooleanValue(String valueName)
            throws MPXException;

        public abstract char getCharValue(String valueName)
            throws MPXException;

        public abstract String getString()
            throws MPXException;

        public abstract String[] getStrings()
            throws MPXException;
    }

    interface Handler
    {

        public abstract void handle(Message message);
    }

    interface ErrorHandler
    {

        public abstract void handle(int status, String reason);
    }

    /**
     * register(Vector, Vector) pairs subjects with handlers by index, and the callers assert that
     * it returns one handle per pair.
     */
    interface MessageBroker
    {

        public abstract void setOption(String name, Object value)
            throws MPXException;

        public abstract void create()
            throws MPXException;

        public abstract void setSubjectSubscribe(String subject, boolean subscribe)
            throws MPXException;

        public abstract void setSubjectSubscribe(Vector subjects, boolean subscribe)
            throws MPXException;

        public abstract void setNotifySubjectSubscribeChange(String subject, boolean notifyChange)
            throws MPXException;

        public abstract void checkMessages(double timeoutSecs)
            throws MPXException;

        public abstract boolean isConnected();

        public abstract void destroy()
            throws MPXException;

        public abstract void sendTextMessage(String text, String subject)
            throws MPXException;

        public abstract Object register(String subject, Handler handler)
            throws MPXException;

        public abstract Vector register(Vector subjects, Vector handlers)
            throws MPXException;

        public abstract Object notifySubscribeChange(Handler handler)
            throws MPXException;

        public abstract void unregister(Object handle)
            throws MPXException;

        public abstract void unregister(Vector handles)
            throws MPXException;

        public abstract Object registerErrorHandler(ErrorHandler handler)
            throws MPXException;

        public abstract void unregisterErrorHandler(Object handle)
            throws MPXException;
    }

    /**
     * Handle of the subscription-change notifier; it is non-null only between enabling and
     * disabling the status callback.
     */
    private Object  m_SubjectSubscribeCb   = null;
    /**
     * Handle of the registered error handler, non-null only while the error callback is enabled.
     */
    private Object  m_errorCb;
    /**
     * Key bytes read by the binary handlers. The constructor sets them and control function 2
     * clears them.
     */
    private byte[]  m_encryptionKey;
    /**
     * handleCacheAgentBroadcastMessage reads these same field names, written there as literals.
     */
    private static final String CAADDRESS_FIELD  = "Addresses";
    private static final String CAGUIDS_FIELD    = "GUIDs";
    private static final String CAHOSTNAME_FIELD = "HostName";
    private static final String CAPORT_FIELD     = "Port";
    private static final String CAROOTCA_FIELD   = "RootCA";
    /**
     * handleCacheAgentBroadcastMessage accepts only messages whose ID equals this value.
     */
    private static final int    MAPMESSAGE       = 102;
    private static final String CACHEAGENT_INFO_REQUEST = "/MPXCacheAgent/InfoRequest";
    private static final String CACHEAGENT_INFO_BROADCAST = "/MPXCacheAgent/Info";

    /**
     * Keeps at most one notifier. Enabling when already enabled, or disabling when already
     * disabled, does nothing, and so does any call on a client without a broker.
     */
    protected void enableSubjectSubscribeStatusCb(boolean enable)
        throws MPXException
    {
        MessageBroker server = getServer();
        if (server == null)
            return;
        if (enable)
        {
            if (m_SubjectSubscribeCb == null)
                m_SubjectSubscribeCb = server.notifySubscribeChange(new SSMBhndlr04(this));
        } else
        if (m_SubjectSubscribeCb != null)
        {
            server.unregister(m_SubjectSubscribeCb);
            m_SubjectSubscribeCb = null;
        }
    }

    /**
     * Reads the changed subject first and ignores every subject but the server's own. It then
     * reads a subject array and two more strings. The transmitter counts as online if the server
     * subject equals the first string and offline if it equals the last; otherwise it is online
     * only when the subject appears in the array. The online or offline handler runs only when
     * this result differs from m_bIsOnLine, so repeated notices raise no repeated events.
     */
    private void handleSubjectSubscribeMsg(Message ssMsg)
        throws MPXException
    {
        String subjectChanged = ssMsg.getString();
        if (m_strServerSubject.equals(subjectChanged))
        {
            String allSubjects[] = ssMsg.getStrings();
            String firstSubject = ssMsg.getString();
            String lastSubject = ssMsg.getString();
            boolean onLine;
            if (subjectChanged.equals(firstSubject))
            {
                onLine = true;
            } else
            {
                if (subjectChanged.equals(lastSubject))
                {
                    onLine = false;
                } else
                {
                    onLine = false;
                    for (int i = 0; i < allSubjects.length; i++)
                    {
                        if (!subjectChanged.equals(allSubjects[i]))
                            continue;
                        onLine = true;
                        break;
                    }

                }
            }
            if (onLine != m_bIsOnLine)
                if (onLine)
                    onTransmitterOnline();
                else
                    onTransmitterOffline();
        }
    }

    /**
     * The flag is set before event 11 is raised, so a handler calling isRunning already sees the
     * new state.
     */
    private void onTransmitterOnline()
    {
        m_bIsOnLine = true;
        handleMPXServerControlEvent(new MPXEvent.MPXServerControlEvent(11));
    }

    private void onTransmitterOffline()
    {
        m_bIsOnLine = false;
        handleMPXServerControlEvent(new MPXEvent.MPXServerControlEvent(12));
    }

    /**
     * Same single-registration rule as the status callback: at most one error handler, and no
     * effect without a broker.
     */
    protected void enableErrorCb(boolean enable)
        throws MPXException
    {
        MessageBroker server = getServer();
        if (server == null)
            return;
        if (enable)
        {
            if (m_errorCb == null)
                m_errorCb = server.registerErrorHandler(new SSMBhndlr05(this));
        } else
        if (m_errorCb != null)
        {
            server.unregisterErrorHandler(m_errorCb);
            m_errorCb = null;
        }
    }

    /**
     * The status code and reason aren't used; every fatal error is treated as the transmitter
     * going offline.
     */
    private void handleFatalConnectionError(int errorCode, String message)
    {
        onTransmitterOffline();
    }

    /**
     * Binary handlers call this for every message.
     */
    protected byte[] getEncryptionKey()
    {
        if (m_encryptionKey == null)
            Assert.internalError("MPXClient.getEncryptionKey(), m_encryptionKey == null");
        return m_encryptionKey;
    }

    /**
     * A null server clears the key.
     */
    protected void setEncryptionKey(Server stServer)
    {
        if (stServer != null)
            m_encryptionKey = getMPXKey(stServer);
        else
            m_encryptionKey = null;
    }

    /**
     * Looks up the event handler info for the server's transmitter and hashes its "key" property
     * with MD5; the result is always 16 bytes long. With no info it returns null and the client
     * has no key.
     */
    private byte[] getMPXKey(Server stServer)
    {
        EventHandlerInfo info = stServer.getEventHandlerInfo(stServer.getMPXTransmitterName());
        if (info == null)
            return null;
        byte fullKey[] = (byte[])info.getProperty("key");
        MD5 md5 = new MD5();
        md5.computeBufferMD5(fullKey);
        byte realKey[] = new byte[16];
        byte digest[] = md5.getData();
        // only the first 5 digest bytes are used, the rest stays zero
        for (int i = 0; i < 5; i++)
            realKey[i] = digest[i];

        return realKey;
    }

    /**
     * Executes a CmdGetEventHandlerProps round trip and returns the PropertyValues read from the
     * reply.
     */
    static PropertyValues getEventProperties(Server stServer, String name, String props[])
    {
        CmdGetEventHandlerProps command = new CmdGetEventHandlerProps(stServer, name, props);
        command.execute();
        return command.getPropertyValues();
    }

    public Server getStServer()
    {
        return m_server;
    }

    /**
     * The registered handler appends each accepted broadcast to callbackResult.
     */
    protected Object registerAutoLocateCb(Vector callbackResult)
        throws MPXException
    {
        MessageBroker server = getServer();
        return server.register("/MPXCacheAgent/Info", new SSMBhndlr06(this, callbackResult));
    }

    protected void unregisterAutoLocateCb(Object autoLocateCbHandle)
        throws MPXException
    {
        MessageBroker server = getServer();
        server.unregister(autoLocateCbHandle);
    }

    /**
     * Subscribes to the broadcast subject, registers the collector and sends the repository ID as
     * a request, in that order and under the broker lock, so replies can't arrive before the
     * collector exists. It then sleeps out a fixed two-second window while the polling thread
     * fills the result. The finally block always unsubscribes, and it unregisters whenever a
     * handle was obtained, even if sending fails.
     */
    public Vector findCacheAgents(Server stServer)
        throws MPXException
    {
        MessageBroker mbServer = getServer();
        Vector result = new Vector();
        Object autoLocateCbHandle = null;
        try
        {
            synchronized (mbServer)
            {
                mbServer.setSubjectSubscribe("/MPXCacheAgent/Info", true);
                autoLocateCbHandle = registerAutoLocateCb(result);
                mbServer.sendTextMessage(stServer.getRepositoryID().toString(), "/MPXCacheAgent/InfoRequest");
            }
            long startTime = System.currentTimeMillis();
            long finishTime = startTime + (long)2000;
            long millisLeft = finishTime - startTime;
            while (millisLeft > 0)
            {
                try
                {
                    // Interrupts are swallowed; the remaining time is recomputed from the clock
                    // and sleeping resumes until the deadline.
                    Thread.sleep(millisLeft);
                }
                catch (InterruptedException ie) { }
                millisLeft = finishTime - System.currentTimeMillis();
            }
        }
        finally
        {
            synchronized (mbServer)
            {
                mbServer.setSubjectSubscribe("/MPXCacheAgent/Info", false);
                if (autoLocateCbHandle != null)
                    unregisterAutoLocateCb(autoLocateCbHandle);
            }
        }
        return result;
    }

    /**
     * Accepts only MAPMESSAGE messages that carry GUIDs. When this server has a repository ID, the
     * GUID text must appear in a lower-cased copy of the list. Each comma-separated address yields
     * one CacheAgentInfo that shares the host name, port, full GUID list and root-CA flag, and the
     * flag is true for any char other than '0'.
     */
    private void handleCacheAgentBroadcastMessage(Message ssMsg, Vector result)
        throws MPXException
    {
        if (ssMsg.getID() != 102)
            return;
        if (!ssMsg.hasValue("GUIDs"))
            return;
        String guids = ssMsg.getStringValue("GUIDs");
        Server stServer = getStServer();
        GUID repGUID = stServer.hasRepositoryID() ? stServer.getRepositoryID() : null;
        if (repGUID != null && guids.toLowerCase().indexOf(repGUID.toString()) == -1)
            return;
        String repositoryGUIDs[] = split(guids, ",");
        String rawAddresses = ssMsg.getStringValue("Addresses");
        String hostName = ssMsg.getStringValue("HostName");
        int cachePort = ssMsg.getIntegerValue("Port");
        char rawCA = ssMsg.getCharValue("RootCA");
        boolean hasRootCA = rawCA != '0';
        String cacheAgentAddresses[] = split(rawAddresses, ",");
        for (int i = 0; i < cacheAgentAddresses.length; i++)
            result.add(new CacheAgentInfo(cacheAgentAddresses[i], repositoryGUIDs, hostName, cachePort, hasRootCA));

    }

    /**
     * Splits on a literal separator string, trimming each piece and dropping empty pieces between
     * separators. The trailing remainder is always kept, even if it trims to empty. Examples: "a,
     * b,,c" with "," gives "a", "b", "c"; "a," gives just "a"; an empty string gives an empty
     * array.
     */
    public static String[] split(String str, String seperator)
    {
        Vector aServers = new Vector();
        int sLen = seperator.length();
        for (String buffer = str; buffer.length() > 0;)
        {
            int index = buffer.indexOf(seperator);
            if (index < 0)
            {
                aServers.addElement(buffer.trim());
                break;
            }
            String piece = buffer.substring(0, index);
            if (piece.length() > 0)
                aServers.addElement(piece.trim());
            buffer = buffer.substring(index + sLen);
        }

        String pieces[] = new String[aServers.size()];
        aServers.toArray(pieces);
        return pieces;
    }

    /**
     * Server command with retry allowed. push writes the handler name and then the property-name
     * array, and pop reads the reply into a new PropertyValues, so getPropertyValues returns null
     * until a reply has been read.
     */
    private static final class CmdGetEventHandlerProps extends CmdMacroServerCommand
    {
        public PropertyValues getPropertyValues()
        {
            return m_propertyValues;
        }

        public void push(Command command)
            throws IOException
        {
            command.writeString(m_name);
            command.writeStringArray(m_props);
        }

        public void pop(Command command)
            throws IOException
        {
            m_propertyValues = new PropertyValues();
            m_propertyValues.readGuts(command);
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        private final CommandRoute m_route;
        private String             m_name;
        private String             m_props[];
        private PropertyValues     m_propertyValues;

        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        public CmdGetEventHandlerProps(Server stServer, String name, String props[])
        {
            super(stServer, 0);
            // The route combines the inherited m_commandRouteFlag with command number 103 and the
            // command's name.
            m_route = new CommandRoute(m_commandRouteFlag, 0, 103, "SRVR_COMMAND_GET_EVENT_HANDLER_PROPERTIES");
            m_name = name;
            m_props = props;
        }
    }
}
