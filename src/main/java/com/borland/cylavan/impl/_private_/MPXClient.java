/*
 * Base for clients that receive repository events from an MPX message broker. The constructor
 * checks the subject base, lets the subclass add its message handlers, derives the message key
 * from the server and connects, leaving the client DISABLED. start and stop then walk
 * setRunningState up to RUNNING or down to UNINITIALIZED. On the way it subscribes to the
 * subclass's subjects, registers the control, subscription-status and error callbacks at PAUSED,
 * and registers the message handlers at RUNNING. Subscription-change notices for the server
 * subject drive m_bIsOnLine, which ping and isRunning consult, and findCacheAgents separately
 * gathers cache-agent replies for a fixed window.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EventHandlerProfile;
import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;

import java.util.Enumeration;
import java.util.Vector;

public abstract class MPXClient
{
    private Server m_server;
    private static final String CLIENT_SUBJECT_BASE = "/STEvent";
    private static final String SERVER_SUBJECT_BASE = "/CaltalixServer_";
    private String m_strSubjectBase = null;
    private String m_strServerSubject = null;
    private MPXMessageBroker m_broker = null;
    /**
     * Whether the event transmitter is believed reachable. It is set true on connect and flipped
     * by subscription notices, fatal errors and shutdown.
     */
    private boolean m_bIsOnLine = false;
    protected static final int UNINITIALIZED = 0;       /* before construction completes or after shutdown          */
    protected static final int DISABLED = 1;            /* connected to the broker but not subscribed               */
    protected static final int PAUSED = 2;              /* subscribed, but message callbacks are not registered     */
    protected static final int RUNNING = 3;             /* message callbacks are registered                         */
    private int m_nCurrentState = UNINITIALIZED;        /* what state is the client in?                             */
    /**
     * m_callbacks and m_subjects are parallel: the handler at index i belongs to the expanded
     * subject at index i.
     */
    private Vector m_callbacks = new Vector();
    private Vector m_subjects = new Vector();
    /**
     * Broker handles for the entries of m_callbacks, in the same order. It is null whenever the
     * message handlers are not registered, which is also the only time addProcessCb accepts new
     * handlers.
     */
    private Vector m_callbackHandles = null;
    /**
     * Broker handles for the three PAUSED-level callbacks; each is null while its callback is
     * unregistered.
     */
    private Object m_ServerControlCb = null;
    private Object m_SubjectSubscribeCb = null;
    private Object m_errorCb = null;
    /**
     * Derived from the server's transmitter key; null after control function 2.
     */
    private byte[] m_encryptionKey = null;

    private static final String CAADDRESS_FIELD = "Addresses";
    private static final String CAGUIDS_FIELD = "GUIDs";
    private static final String CAHOSTNAME_FIELD = "HostName";
    private static final String CAPORT_FIELD = "Port";
    private static final String CAROOTCA_FIELD = "RootCA";

    /**
     * Only MAPMESSAGE is compared against; handleCacheAgentBroadcastMessage drops every other
     * message ID.
     */
    private static final int TEXTMESSAGE = 100; //various message types
    private static final int BINARYMESSAGE = 101;
    private static final int MAPMESSAGE = 102;

    private static final String CACHEAGENT_INFO_REQUEST  = "/MPXCacheAgent/InfoRequest";
    private static final String CACHEAGENT_INFO_BROADCAST = "/MPXCacheAgent/Info";
    /**
     * How long findCacheAgents waits for replies, in seconds.
     */
    private static final int RECEIVE_TIMEOUT_SECS = 2;

    /**
     *  Callback for binary messages; the data is handed over after
     *  decryption
     */
    interface MPXBinaryMessageCb
    {
        public void handle(byte[] message);
    }

    /**
     * Constructor
     * @param strSubject - the subject base to which to subscribe
     */
    public MPXClient(String strSubject, Server server, EventHandlerProfile profile) throws MPXException
    {
        // Both checks hold for the strings built by getSubjectForRepository and
        // getSubjectForWorkstation. The trailing slash matters because subjects are later appended
        // directly to the base.
        if (!strSubject.startsWith(CLIENT_SUBJECT_BASE))
        {
            Assert.internalError("MPXClient.MPXClient(), 1. strSubject=" + strSubject);
        }
        if (!strSubject.endsWith("/"))
        {
            Assert.internalError("MPXClient.MPXClient(), 2. strSubject=" + strSubject);
        }

        m_server = server;
        m_strSubjectBase = strSubject;
        m_strServerSubject = getServerSubject(server);
        // Runs from this constructor, so a subclass override executes before the subclass's own
        // field initializers. Handlers added here are registered with the broker on the first move
        // to RUNNING.
        addMPXMessageCbs();
        // The key is fetched before connecting, so it is in place before any message handler can
        // be registered.
        setEncryptionKey(server);
        m_broker = MPXMessageBroker.connect(this, profile);
        // From here on, setRunningState accepts changes; it rejects any change while the state is
        // UNINITIALIZED.
        m_nCurrentState = DISABLED;
        m_bIsOnLine = true;
    }

    /**
     * Returns the connection profile used to connect to the repository
     * @return the profile in effect
     */
    public EventHandlerProfile getProfile()
    {
        // Null once shutdown has disconnected and dropped the broker.
        EventHandlerProfile profile = null;
        if (m_broker != null)
        {
            profile = m_broker.getProfile();
        }
        return profile;
    }
    public static String getSubjectForRepository(Server server)
    {
        GUID repoViewID = server.getRepositoryID();
        String fixedSegment = "";
        // Example: with MPXEvent2 support the subject is /STEvent2/, then the repository ID in
        // canonical format and a closing slash; without that support the prefix is /STEvent/.
        if (server.getSupportedFeatures().hasMPXEvent2() == true)
        {
            fixedSegment = "2";
        }
        String subject = CLIENT_SUBJECT_BASE + fixedSegment + "/" +
                         repoViewID.getCanonicalFormat() + "/";
        return subject;
    }

    public static String getSubjectForWorkstation(Server server)
    {
        GUID workstationID = server.getClientContext().getWorkStationID();
        // Appends the workstation ID and a slash to the repository subject, so the result still
        // passes the constructor's prefix and trailing-slash checks.
        String subject = getSubjectForRepository(server) +
                         workstationID.getCanonicalFormat() + "/";
        return subject;
    }

    private static String getServerSubject(Server server)
    {
        GUID repoViewID = server.getRepositoryID();
        // Has no trailing slash. It is the subject whose subscription changes
        // handleSubjectSubscribeMsg watches.
        return SERVER_SUBJECT_BASE + repoViewID.getCanonicalFormat();
    }

    protected void addMPXMessageCbs()
    {

    }

    protected void handleMPXServerControlEvent(MPXServerControlEvent controlEvent)
    {
        // Only function 2 is handled here: the client drops to PAUSED and the key is cleared.
        // Pausing comes first, so the message handlers, which need the key, are unregistered
        // before it goes. The key is cleared even when the pause throws, because the exception
        // goes to handleMPXException. Functions 11 and 12 from onTransmitterOnline and
        // onTransmitterOffline fall through to default.
        switch (controlEvent.getControlFunction())
        {
        case 2:
            try
            {
                internalPause();
            }
            catch (MPXException e)
            {
                handleMPXException(e);
            }
            setEncryptionKey(null);
        default:
        }
    }

    /**
     * Returns false in this class; every caller shown ignores the result.
     */
    protected boolean handleMPXException(MPXException e)
    {
        return false;
    }

    public void start() throws MPXException
    {
        setRunningState(RUNNING);
    }

    public boolean isStarted()
    {
        // True in PAUSED and RUNNING, where the client is subscribed; isRunning also needs the
        // transmitter to be online.
        return m_nCurrentState >= PAUSED;
    }
    public boolean isRunning()
    {
        return m_bIsOnLine && (m_nCurrentState == RUNNING);
    }

    public void stop() throws MPXException
    {
        // Goes all the way down. After that, setRunningState asserts on any further change, so a
        // stopped client cannot be started again.
        setRunningState(UNINITIALIZED);
    }

    public void ping() throws MPXException
    {
        // Two separate checks: the broker ping covers the connection, and the transmitter check
        // relies on m_bIsOnLine rather than on the ping.
        if (m_broker != null)
        {
            m_broker.ping();
        }
        else
        {
            MPXEvent.throwNotConnectedException(m_server);
        }
        if (m_bIsOnLine == false)
        {
            MPXEvent.throwEventTransmitterNotRespondingException(m_server);
        }
    }
    private SSMBImpl getServer()
    {
        return m_broker.getServer();
    }

    protected synchronized void setRunningState(int newState) throws MPXException
    {
        // A request for the current state does nothing; any other request while UNINITIALIZED is
        // an internal error.
        if (m_nCurrentState == newState) return;
        if (m_nCurrentState <= UNINITIALIZED)
        {
            Assert.internalError("MPXClient.setRunningState(), currentState=" + m_nCurrentState);
        }
        if (m_broker == null)
        {
            Assert.internalError("MPXClient.setRunningState(), broker=null");
        }
        if (m_strSubjectBase == null || m_strSubjectBase.length() <= 0)
        {
            Assert.internalError("MPXClient.setRunningState(), subject=null");
        }
        // Kept in a local so the finally block can reset the flag even after shutdown has set
        // m_broker to null.
        MPXMessageBroker broker = m_broker;
        // The flag stays set for the whole transition and is cleared in finally, even when a step
        // throws partway; m_nCurrentState then reflects the last completed step.
        broker.setChanging(true);
        try
        {
            // Moves through adjacent states so each level's setup or teardown runs once. Going up
            // from DISABLED to RUNNING: subscribe, enable the PAUSED callbacks, then register the
            // message handlers. Going down from RUNNING to UNINITIALIZED: unregister the handlers,
            // disable the PAUSED callbacks and unsubscribe, then shutdown disconnects, in reverse
            // order of setup.
            if (m_nCurrentState < newState)
            {
                //* increasing state?
                if (m_nCurrentState == DISABLED && newState >= PAUSED)
                {
                    subscribe(true);
                    enablePausedStateCallbacks(true);
                    m_nCurrentState = PAUSED;
                }

                if (m_nCurrentState == PAUSED && newState >= RUNNING)
                {
                    internalResume();
                }
            }
            else
            {
                //* decreasing state?
                if (m_nCurrentState == RUNNING && newState <= PAUSED)
                {
                    internalPause();
                }
                if (m_nCurrentState == PAUSED && newState <= DISABLED)
                {
                    enablePausedStateCallbacks(false);
                    subscribe(false);
                    m_nCurrentState = DISABLED;
                }
                if (m_nCurrentState == DISABLED && newState <= UNINITIALIZED)
                {
                    // shutdown sees DISABLED here, so it disconnects rather than calling back into
                    // setRunningState.
                    shutdown();
                }
            }
        }
        finally
        {
            broker.setChanging(false);
        }
    }
    private synchronized void internalPause() throws MPXException
    {
        // Only the message handlers are removed; subscriptions and the PAUSED callbacks stay, so
        // control and status messages still arrive.
        enableRunningStateCallbacks(false);
        m_nCurrentState = PAUSED;
    }
    private synchronized void internalResume() throws MPXException
    {
        enableRunningStateCallbacks(true);
        m_nCurrentState = RUNNING;
    }
    protected void subscribe(boolean bSubscribe) throws MPXException
    {
        // Disable notifications for the server subject before unsubscribing
        SSMBImpl server = getServer();
        if (bSubscribe == false)
        {
            server.setNotifySubjectSubscribeChange(m_strServerSubject, false);
        }
        // Example: a base of /STEvent/ plus an ID and slash, with subject Item, gives that base
        // followed by Item/...
        String[] subjects = getSubjects();
        for (int i = 0; i < subjects.length; i++)
        {
            // use subject suffix wildcard
            server.setSubjectSubscribe(m_strSubjectBase + subjects[i] + "/...", bSubscribe);
        }
        // The cache-agent broadcast subject is subscribed and unsubscribed together with the
        // subclass subjects.
        server.setSubjectSubscribe(CACHEAGENT_INFO_BROADCAST, bSubscribe);
        // Enabled last, so subscription-change notices for the server subject start only once
        // every subject is subscribed.
        if (bSubscribe)
        {
            server.setNotifySubjectSubscribeChange(m_strServerSubject, true);
        }
    }
    protected abstract String[] getSubjects();

    protected void enablePausedStateCallbacks(boolean bEnable) throws MPXException
    {
        // The error handler is registered first and removed last, so it covers the whole time the
        // other two are registered.
        if (bEnable)
        {
            enableErrorCb(true);
        }
        enableServerControlCb(bEnable);
        enableSubjectSubscribeStatusCb(bEnable);
        if (!bEnable)
        {
            enableErrorCb(false);
        }
    }

    protected void enableRunningStateCallbacks(boolean bEnable) throws MPXException
    {
        enableProcessCbs(bEnable);
    }

    protected synchronized void shutdown() throws MPXException
    {
        // From PAUSED or RUNNING it goes through setRunningState, which steps down and calls back
        // here once DISABLED; from DISABLED it disconnects and drops the broker. Called when
        // already UNINITIALIZED, it changes nothing. The closing checks assert that either path
        // left the client UNINITIALIZED with no broker.
        if (m_nCurrentState > DISABLED)
        {
            setRunningState(UNINITIALIZED);
        }
        else if (m_nCurrentState == DISABLED)
        {
            if (m_broker == null)
            {
                Assert.internalError("MPXClient.shutdown(), m_nCurrentState == DISABLED, m_broker == null");
            }
            m_bIsOnLine = false;
            m_broker.disconnect(this);
            m_broker = null;
            m_nCurrentState = UNINITIALIZED;
        }

        if (m_nCurrentState != UNINITIALIZED)
        {
            Assert.internalError("MPXClient.shutdown(),  m_nCurrentState=" + m_nCurrentState);
        }
        if (m_broker != null)
        {
            Assert.internalError("MPXClient.shutdown(), m_broker!=null");
        }
    }

    protected void addMPXMessageCb(final MPXBinaryMessageCb handler, final String strSubject)
    {
        // Each message is decrypted in place with a new RC4.Key built from the current key, and
        // the plain bytes then go to the handler. getEncryptionKey asserts when the key is null.
        addProcessCb(
            new SSMBImpl.Handler()
            {
                final MPXClient owner = MPXClient.this;
                final MPXBinaryMessageCb binaryHandler = handler;

                public void handle(SSMBImpl.Message ssmbIn)
                {
                    try
                    {
                        byte[] message = ssmbIn.getBytes();
                        byte[] key = owner.getEncryptionKey();
                        RC4.Key RCKey = new RC4.Key(key);
                        RC4.rc4(message, message.length, RCKey);
                        binaryHandler.handle(message);
                    }
                    catch (MPXException e)
                    {
                        owner.handleMPXException(e);
                    }
                }
            },
            strSubject);
    }
    private void addProcessCb(SSMBImpl.Handler handler, String strSubject)
    {
        // Only the lead segment, up to the first slash, must be one of getSubjects: Item/Changed
        // passes when Item is listed.
        if (!isSubscribedSubject(strSubject))
        {
            Assert.internalError("MPXClient.addProcessCb(), subject=" + strSubject);
        }
        // Rejected while the handlers are registered, because the new handler would be missing
        // from m_callbackHandles.
        if (m_callbackHandles != null)
        {
            Assert.internalError("MPXClient.addProcessCb(), m_callbackHandles != null");
        }
        String strExpandedSubject = m_strSubjectBase + strSubject + "/...";
        m_callbacks.addElement(handler);
        m_subjects.addElement(strExpandedSubject);
    }
    private boolean isSubscribedSubject(String strSubject)
    {
        // Verify that this is one of the subscribed subjects
        String strSubjectLeadSegmentOnly = strSubject;
        int nFirstSegmentPos = strSubjectLeadSegmentOnly.indexOf("/");
        if (nFirstSegmentPos >= 0)
        {
            strSubjectLeadSegmentOnly = strSubjectLeadSegmentOnly.substring(0, nFirstSegmentPos);
        }
        String[] saAllowedSubjects = getSubjects();
        boolean bFound = false;
        for (int n = 0; n < saAllowedSubjects.length; n++)
        {
            String strAllowedSubject = saAllowedSubjects[n];
            if (strSubjectLeadSegmentOnly.equals(strAllowedSubject))
            {
                bFound = true;
                break;
            }
        }
        return bFound;
    }
    protected void enableProcessCbs(boolean bEnable) throws MPXException
    {
        // Registration walks both vectors in step and stores each returned handle at the matching
        // index. Enabling twice, or disabling when nothing is registered, does nothing.
        if (m_callbacks.size() != m_subjects.size())
        {
            Assert.internalError("MPXClient.enableProcessCbs(), m_callbacks.size() != m_subjects.size(), m_callbacks.size()=" +
                m_callbacks.size() + ", m_subjects.size()=" + m_subjects.size());
        }
        if (bEnable)
        {
            if (m_callbackHandles == null)
            {
                SSMBImpl server = getServer();
                m_callbackHandles = new Vector();
                Enumeration eCallbacks = m_callbacks.elements();
                Enumeration eSubjects = m_subjects.elements();
                while (eCallbacks.hasMoreElements())
                {
                    SSMBImpl.Handler handler = (SSMBImpl.Handler)eCallbacks.nextElement();
                    String strSubject = (String)eSubjects.nextElement();
                    m_callbackHandles.addElement(server.register(strSubject, handler));
                }
                if (m_callbacks.size() != m_callbackHandles.size())
                {
                    Assert.internalError("MPXClient.enableProcessCbs(), m_callbackHandles == null, m_callbacks.size()=" +
                        m_callbacks.size() + ", m_callbackHandles.size()=" + m_callbackHandles.size());
                }
            }
        }
        else if (m_callbackHandles != null)
        {
            if (m_callbacks.size() != m_callbackHandles.size())
            {
                Assert.internalError("MPXClient.enableProcessCbs(), m_callbackHandles != null, m_callbacks.size() != m_callbackHandles.size(), m_callbacks.size()=" +
                    m_callbacks.size() + ", m_callbackHandles.size()=" + m_callbackHandles.size());
            }
            SSMBImpl server = getServer();
            Enumeration eCallbackHandles = m_callbackHandles.elements();
            while (eCallbackHandles.hasMoreElements())
            {
                Object callbackHandle = eCallbackHandles.nextElement();
                server.unregister(callbackHandle);
            }
            m_callbackHandles = null;
        }
    }
    protected void enableServerControlCb(boolean bEnable) throws MPXException
    {
        if (bEnable)
        {
            if (m_ServerControlCb == null)
            {
                // Registered on the base plus ServerControl/..., whether or not ServerControl is
                // in getSubjects. It is never added to m_callbacks, so it stays active in PAUSED.
                String subject = m_strSubjectBase + "ServerControl/...";
                m_ServerControlCb = getServer().register(subject,
                    new SSMBImpl.Handler()
                    {
                        private final MPXClient owner = MPXClient.this;

                        public void handle(SSMBImpl.Message ssmbIn)
                        {
                            try
                            {
                                // The message text is the payload, from which an
                                // MPXServerControlEvent is built for this client's server.
                                String strPayload = ssmbIn.getString();
                                MPXServerControlEvent controlEvent = new MPXServerControlEvent(owner.m_server, strPayload);
                                owner.handleMPXServerControlEvent(controlEvent);
                            }
                            catch (MPXException e)
                            {
                                owner.handleMPXException(e);
                            }
                        }
                    }
                );
            }
        }
        else if (m_ServerControlCb != null)
        {
            getServer().unregister(m_ServerControlCb);
            m_ServerControlCb = null;
        }
    }
    protected void enableSubjectSubscribeStatusCb(boolean bEnable) throws MPXException
    {
        if (bEnable)
        {
            if (m_SubjectSubscribeCb == null)
            {
                // The broker reports subscription changes to this handler;
                // handleSubjectSubscribeMsg keeps only those for the server subject.
                m_SubjectSubscribeCb = getServer().notifySubscribeChange(new SSMBImpl.Handler()
                                                                         {
                                                                             private final MPXClient owner = MPXClient.this;

                                                                             public void handle(SSMBImpl.Message ssmbIn)
                                                                             {
                                                                                 try
                                                                                 {
                                                                                     owner.handleSubjectSubscribeMsg(ssmbIn);
                                                                                 }
                                                                                 catch (MPXException e)
                                                                                 {
                                                                                     owner.
                                                                                         handleMPXException(e);
                                                                                 }
                                                                             }
                                                                         }
                    );
            }
        }
        else if (m_SubjectSubscribeCb != null)
        {
            getServer().unregister(m_SubjectSubscribeCb);
            m_SubjectSubscribeCb = null;
        }
    }
    private void handleSubjectSubscribeMsg(SSMBImpl.Message ssmbIn) throws MPXException
    {
        // Get the subject - if it is not the server subject, ignore callback.
        String strEventSubject = ssmbIn.getString();
        if (m_strServerSubject.equals(strEventSubject))
        {
            // After the subject, the message is read field by field in a fixed order: the current
            // subscriber list, the client ID that fired the event, then the local client ID.
            String[] currentSubscriptions = ssmbIn.getStrings();
            String eventClientId = ssmbIn.getString();
            String strLocalClientId = ssmbIn.getString();
            boolean bEventClientFoundAsSubscriber = false;
            if (strEventSubject.equals(eventClientId))
            {
                // The callback was triggered by the server's client object making a connection.
                bEventClientFoundAsSubscriber = true;
            }
            else if (strEventSubject.equals(strLocalClientId))
            {
                // This callback was triggered by the server's client object that made this client's
                // connection. If the remote MPX Transmitter goes offline, then the server's client object
                // will still report that it is connected. Therefore, we ignore notifications that the server's
                // client object is connected to the base.
                bEventClientFoundAsSubscriber = false;
            }
            else
            {
                // Iterate through the list of event clients, and find if the one that fired the current
                // event (if any) is listed as a subscriber
                for (int n = 0; n < currentSubscriptions.length; n++)
                {
                    String strCurrentEventClientSubscriber = currentSubscriptions[n];
                    if (strEventSubject.equals(strCurrentEventClientSubscriber))
                    {
                        bEventClientFoundAsSubscriber = true;
                        break;
                    }
                }
            }
            // Only a change from the current m_bIsOnLine triggers onTransmitterOnline or
            // onTransmitterOffline; repeated notices with the same result are dropped.
            if (bEventClientFoundAsSubscriber != m_bIsOnLine)
            {
                if (bEventClientFoundAsSubscriber)
                {
                    onTransmitterOnline();
                }
                else
                {
                    onTransmitterOffline();
                }
            }
        }
    }
    private void onTransmitterOnline()
    {
        m_bIsOnLine = true;
        // Passes control events 11 and 12 through the same handler that server messages use, so an
        // override of handleMPXServerControlEvent sees both.
        handleMPXServerControlEvent(new MPXServerControlEvent(11));
    }
    private void onTransmitterOffline()
    {
        m_bIsOnLine = false;
        handleMPXServerControlEvent(new MPXServerControlEvent(12));
    }
    protected void enableErrorCb(boolean bEnable) throws MPXException
    {
        if (bEnable)
        {
            if (m_errorCb == null)
            {
                SSMBImpl server = getServer();
                m_errorCb = server.registerErrorHandler(new SSMBImpl.ErrorHandler()
                {
                    private final MPXClient owner = MPXClient.this;

                    public void handle(int errorCode, String strError)
                    {
                        owner.handleFatalConnectionError(errorCode, strError);
                    }
                });
            }
        }
        else if (m_errorCb != null)
        {
            SSMBImpl server = getServer();
            server.unregisterErrorHandler(m_errorCb);
            m_errorCb = null;
        }
    }
    private void handleFatalConnectionError(int errorCode, String strError)
    {
        // Every fatal error, whatever its code or text, is treated as the transmitter going
        // offline.
        onTransmitterOffline();
    }

    /**
     * Asserts when no key is set, which is the case after control function 2.
     */
    protected byte[] getEncryptionKey()
    {
        if (m_encryptionKey == null)
        {
            Assert.internalError("MPXClient.getEncryptionKey(), m_encryptionKey == null");
        }
        return m_encryptionKey;
    }

    /**
     * If the server is null, sets the encryption key used for messages to and
     * from the server to null, indicating that no encryption key is set. If the
     * server is non-null, this method gets the key from the server the client
     * is connected to, and uses it to set the encryption key for future
     * messages.
     * @param server the server to get the key from
     */
    protected void setEncryptionKey(Server server)
    {
        if (server != null)
        {
            m_encryptionKey = getMPXKey(server);
        }
        else
        {
            m_encryptionKey = null;
        }
    }

    /**
     * Reads the key property of the server's MPX transmitter handler, hashes it with MD5, and
     * copies only the first five digest bytes into a 16-byte array, which becomes the message key.
     */
    private byte[] getMPXKey(Server server)
    {
        String[] names =
        {
            "key"
        };
        PropertyValues pvs = getEventProperties(server, server.getMPXTransmitterName(), names);

        byte[] mpxKey = (byte[])pvs.get("key");

        /* Hash the original Key & take the first 5 bytes */
        MD5 md5 = new MD5();
        md5.computeBufferMD5(mpxKey);
        byte[] tempKey = new byte[16];
        byte[] data = md5.getData();

        for (int i = 0; i < 5; i++)
        {
            tempKey[i] = data[i];
        }
        return tempKey;
    }

    private PropertyValues getEventProperties(Server server, String handlerName, String[] names)
    {
        CmdGetEventHandlerProps cmdGetEventHandlerProps = new CmdGetEventHandlerProps(server, handlerName, names);
        cmdGetEventHandlerProps.execute();
        return cmdGetEventHandlerProps.getPropertyValues();
    }

    public Server getStServer()
    {
        return(m_server);
    }

    /**
     * Registers, on the cache-agent broadcast subject, a handler that appends each matching reply
     * to result; the returned handle is what unregisterAutoLocateCb needs.
     */
    protected Object regsiterAutoLocateCb(Vector result) throws MPXException
    {
        SSMBImpl server = getServer();
        return server.register(CACHEAGENT_INFO_BROADCAST, new SSMBImpl.Handler()
        {
            final MPXClient owner = MPXClient.this;
            final Vector resultVector = result;
            public void handle(SSMBImpl.Message ssmbIn)
            {
                try
                {
                    owner.handleCacheAgentBroadcastMessage(ssmbIn, resultVector);
                }
                catch (MPXException ex)
                {
                    owner.handleMPXException(ex);
                }
            }
        }
        );
    }

    protected void unregisterAutoLocateCb(Object handler) throws MPXException
    {
        SSMBImpl server = getServer();
        server.unregister(handler);
    }

    public Vector findCacheAgents(Server s) throws MPXException
    {
        // Replaces the client's server with s, so the request and the reply filter use the
        // repository ID of s.
        m_server = s;
        final SSMBImpl server = getServer();
        Vector cacheAgents = new Vector();
        Object handle = null;
        try
        {
            // The handler is registered and the request sent while holding the SSMBImpl's monitor,
            // so other code synchronized on it cannot run between the two steps.
            synchronized (server)
            {
                handle = regsiterAutoLocateCb(cacheAgents);
                //send request
                server.sendTextMessage(m_server.getRepositoryID().toString(), CACHEAGENT_INFO_REQUEST);
            }
            //now wait for responses
            long now = System.currentTimeMillis();
            long endTime = now + (RECEIVE_TIMEOUT_SECS * 1000);
            // Waits out the whole window even after replies arrive. An interrupt only cuts one
            // sleep short, and the loop then sleeps for the time left: with the 2-second timeout,
            // an interrupt after 500 ms leads to a second sleep of about 1500 ms.
            while (now < endTime)
            {
                long maxSleepTime = endTime - now;
                try
                {
                    Thread.currentThread().sleep(maxSleepTime);
                }
                catch (InterruptedException ie)
                {}
                now = System.currentTimeMillis();

            }
        }
        finally
        {
            // The handler is removed even when sending fails, so no callback keeps adding to a
            // vector the caller never receives.
            if (handle != null)
            {
                unregisterAutoLocateCb(handle);
            }
        }
        return cacheAgents;
    }

    private void handleCacheAgentBroadcastMessage(SSMBImpl.Message ssmbIn, Vector vInfos) throws MPXException
    {
        // Accepts only map messages whose GUIDs field mentions this repository; the field is
        // lowercased before the search.
        if(MAPMESSAGE != ssmbIn.getID())
        {
            return;
        }
        if (!ssmbIn.hasValue(CAGUIDS_FIELD))
        {
            return;
        }
        String potentialRepositories = ssmbIn.getStringValue(CAGUIDS_FIELD);
        if (potentialRepositories.toLowerCase().indexOf(m_server.getRepositoryID().toString()) == -1)
        {
            return;
        }
        String[] repositories = split(potentialRepositories, ",");
        String addressString = ssmbIn.getStringValue(CAADDRESS_FIELD);
        String hostName = ssmbIn.getStringValue(CAHOSTNAME_FIELD);
        int port = ssmbIn.getIntegerValue(CAPORT_FIELD);
        // Any non-zero RootCA character counts as true.
        boolean isRootCA =  (ssmbIn.getCharValue(CAROOTCA_FIELD) == 0) ? false : true;
        CacheAgentInfo ld = new CacheAgentInfo(addressString, repositories, hostName, port, isRootCA);
        vInfos.addElement(ld);
    }

    /**
     * Cuts s at each delim and trims every piece, skipping empty pieces between delimiters. With a
     * comma as delim, a,,b gives a and b, and a, b, gives a and b. An empty string gives an empty
     * array, and a piece of only spaces is kept as an empty string.
     */
    public static String[] split(String s, String delim)
    {
        Vector rtn = new Vector();
        while (s.length() > 0)
        {
            int delimPos = s.indexOf(delim);
            if (delimPos < 0)
            {
                rtn.addElement(s.trim());
                break;
            }
            String token = s.substring(0, delimPos);
            if (token.length() > 0)
            {
                rtn.addElement(token.trim());
            }
            s = s.substring(delimPos + delim.length());
        }
        String[] tokens = new String[rtn.size()];
        rtn.copyInto(tokens);
        return tokens;
    }
}
