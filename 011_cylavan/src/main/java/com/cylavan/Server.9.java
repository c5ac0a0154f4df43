package com.cylavan;

import com.cylavan.events.MPXStatusEvent;
import com.cylavan.events.MPXStatusListener;
import com.cylavan.events.ServerControlEvent;
import com.cylavan.events.ServerControlListener;
import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;
import com.cylavan.util.GUID;
import java.io.IOException;
import java.net.Socket;
import java.util.EventListener;
import java.util.Hashtable;

public class Server {

    static final class MPXStatus_Marshaler extends MPXEventMarshalerImpl {

        public static final int EXCEPTION = 0;
        public static final int ENABLED   = 1;
        public static final int DISABLED  = 2;
        public static final int ONLINE    = 3;
        public static final int OFFLINE   = 4;

        public MPXStatus_Marshaler(Server s) {
            super(s);
        }

        public synchronized boolean hasListener(EventListener key) {
            return m_listeners.containsKey(key);
        }

        public synchronized void addListener(MPXStatusListener l) {
            Object key = l;
            m_listeners.put(key, l);
            // The cache manager registration and event queue start happen when the map holds
            // exactly one listener after the put. Listeners are keyed by themselves, so adding one
            // that is already registered does not grow the map.
            if (m_listeners.size() == 1 && getServer() != null) {
                m_cacheManager.addMPXStatusEventMarshaler(this);
                getEventQueue().start();
            }
        }

        public void removeListener(MPXStatusListener l) {
            if (0 == m_listeners.size())
                return;
            Object key = l;
            m_listeners.remove(key);
            // The queue is stopped and the marshaler unregistered once the last listener is
            // removed. Removing from an empty map returns at once.
            if (m_listeners.size() == 0 && getServer() != null) {
                {
                    MPXEventQueue Y = getEventQueue();
                    if (Y != null)
                        Y.stop();
                }
                {
                    Server_CacheManager Y = m_cacheManager;
                    if (Y != null)
                        Y.removeMPXStatusEventMarshaler(this);
                }
            }
        }

        public synchronized void handleMPXStatusEvent(int iStatusEvent, MPXException mpxe) {
            Server server = getServer();
            if (0 < m_listeners.size() && server != null) {
                // One event object is built and shared by every listener for this notification.
                MPXStatusEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwMpxStsE(server, mpxe);
                // Dispatch iterates a copy of the keys, so changes to the map made from a listener
                // callback do not disturb the loop.
                Object[] keys = m_listeners.keySet().toArray();
                for (int i = 0; i < keys.length; ++i) {
                    MPXStatusListener l = (MPXStatusListener)keys[i];
                    // A non-null exception takes precedence over the status code. A code matching
                    // none of the branches notifies no one.
                    if (mpxe != null)
                        l.exception(e);
                    else if (iStatusEvent == ENABLED)
                        l.enabled(e);
                    else if (iStatusEvent == DISABLED)
                        l.disabled(e);
                    else if (iStatusEvent == ONLINE)
                        l.online(e);
                    else if (iStatusEvent == OFFLINE)
                        l.offline(e);
                }
            }
        }
    }

    static final class ServerControlEvent_Marshaler extends MPXEventMarshalerImpl {

        public ServerControlEvent_Marshaler(Server p) {
            super(p);
        }

        public synchronized boolean hasListener(EventListener key) {
            return m_listeners.containsKey(key);
        }

        public synchronized void addListener(ServerControlListener l) {
            Object key = l;
            m_listeners.put(key, l);
            // The cache manager registration and event queue start happen when the map holds
            // exactly one listener after the put.
            if (m_listeners.size() == 1 && getServer() != null) {
                m_cacheManager.addMPXServerControlEventMarshaler(this);
                getEventQueue().start();
            }
        }

        public void removeListener(ServerControlListener l) {
            if (0 == m_listeners.size())
                return;
            Object key = l;
            m_listeners.remove(key);
            // The queue is stopped and the marshaler unregistered once the last listener is
            // removed.
            if (m_listeners.size() == 0 && getServer() != null) {
                {
                    MPXEventQueue Y = getEventQueue();
                    if (Y != null)
                        Y.stop();
                }
                {
                    Server_CacheManager Y = m_cacheManager;
                    if (Y != null)
                        Y.removeMPXServerControlEventMarshaler(this);
                }
            }
        }

        public synchronized void handleMPXServerControlEvent(MPXEvent.MPXServerControlEvent e) {
            Server server = getServer();
            if (0 < m_listeners.size() && server != null) {
                // Control function 1 means the server started, 2 that it stopped.
                int iControlFunction = e.getControlFunction();
                // Other control functions are ignored, and no event is created for them.
                if (iControlFunction == 1
                    || iControlFunction == 2) {
                    ServerControlEvent ex = new NetMonitor.CommandProcessorPasswordEventEx().nwSrvrCtrlE(server);
                    Object[] keys = m_listeners.keySet().toArray();
                    for (int i = 0; i < keys.length; ++i) {
                        ServerControlListener l = (ServerControlListener)keys[i];
                        if (iControlFunction == 1)
                            l.serverStarted(ex);
                        else if (iControlFunction == 2)
                            l.serverStopped(ex);
                    }
                }
            }
        }
    }

    private static final class Server_CacheManagerCollection {

        /**
         * Strategy object that defines and manages the Cache based on
         * Last Recently Used principle.
         */
        private static CacheManagerCollection SERVER_CACHE_MANAGERS = new CacheManagerCollectionEx();

        private static final class CacheManagerCollectionEx extends CacheManagerCollection {

            public String getKey(Server p) {
                return p.getRepositoryKey();
            }

            public CacheManager newCacheManager(Server p) {
                Server_CacheManager cm = new Server_CacheManager(p);
                return cm;
            }
        }

        private abstract static class CacheManagerCollection {
            private static Hashtable m_cache       = new Hashtable();
            private static long      m_timestamp   = 0; // The number of references reported so far.
            private static int       m_nMaxCaches  = 0;

            public CacheManagerCollection() {
                super();
            }

            public abstract String getKey(Server p);

            public abstract CacheManager newCacheManager(Server p);

            public synchronized CacheManager get(Server p) {
                String key = getKey(p);
                CacheManager I = (CacheManager)m_cache.get(key);
                // A manager is created only for a connected server, so a disconnected server with
                // no cached manager gets null. Servers with the same repository key share one
                // manager.
                if (I == null && p.isConnected()) {
                    I = newCacheManager(p);
                    m_cache.put(key, I);
                }
                return I;
            }

            /**
             * Increase the reference count on the Cache Manager.
             */
            public static synchronized void addRef(CacheManager I) {
                I.addRef();
            }

            /**
             * Update the last touched time.
             */
            public static synchronized void touch(CacheManager I) {
                // The value is a running counter, not a clock time. Pre-increment gives the first
                // touch 1, and a lower value means less recently used.
                I.setLastReferenced(++m_timestamp);
            }

            /**
             * DECrease the reference count on the Cache Manager and
             * perform any Cache disposal required.
             */
            public static synchronized void release(CacheManager I) {
                // Eviction is checked only when this release leaves the manager with no
                // references.
                int iRefs = I.release();
                if (iRefs <= 0)
                    checkCaches();
            }

            /**
             * The maximum number of unreferenced caches that are kept.
             */
            public static int getMaxCaches() {
                return m_nMaxCaches;
            }

            public static void setMaxCaches(int nMaxCaches) {
                if (nMaxCaches < 0)
                    nMaxCaches = 0;
                // Only lowering the limit triggers eviction. Raising it keeps what is cached, and
                // a negative limit is treated as 0, so every unreferenced manager is discarded.
                boolean bCheckCaches = nMaxCaches < m_nMaxCaches;
                m_nMaxCaches = nMaxCaches;
                if (bCheckCaches)
                    checkCaches();
            }

            /**
             * Checks to see how many Managers are in place and possibly
             * frees a Cache Manager's data structures.
             */
            private static synchronized void checkCaches() {
                int nUnreferenced = 0;
                boolean bMore = false;
                do {
                    nUnreferenced = 0;
                    CacheManager leastRecentlyUsedManager = null;
                    Object leastRecentlyUsedKey = null;
                    long nLeastRecentlyUsedTimestamp = 0;
                    Object[] keys = m_cache.keySet().toArray();
                    for (int i = 0; i < keys.length; ++i) {
                        Object key = keys[i];
                        CacheManager cm = (CacheManager)m_cache.get(key);
                        if (cm.getReferenceCount() <= 0) {
                            long nTimestamp = cm.getLastReferenced();
                            // The comparison is strict, so on equal counter values the first one
                            // scanned is kept as the candidate.
                            if (leastRecentlyUsedManager == null
                                || nTimestamp < nLeastRecentlyUsedTimestamp) {
                                leastRecentlyUsedManager = cm;
                                leastRecentlyUsedKey = key;
                                nLeastRecentlyUsedTimestamp = nTimestamp;
                            }
                            ++nUnreferenced;
                        }
                    }
                    if (nUnreferenced > m_nMaxCaches && leastRecentlyUsedKey != null) {
                        m_cache.remove(leastRecentlyUsedKey);
                        leastRecentlyUsedManager.discard();
                        --nUnreferenced;
                    }
                    bMore = (nUnreferenced > m_nMaxCaches && leastRecentlyUsedKey != null);
                } while (bMore);
            }
        }

        public static Server_CacheManager get(Server p) {
            CacheManager I = SERVER_CACHE_MANAGERS.get(p);
            return (Server_CacheManager)I;
        }

        /**
         * Increase the reference count on the Cache Manager.
         */
        public static void addRef(Server_CacheManager I) {
            // A null manager is ignored here and in touch and release, so callers may pass the
            // result of get for a disconnected server.
            if (I != null)
                CacheManagerCollection.addRef(I);
        }

        /**
         * Update the last touched time.
         */
        public static void touch(Server_CacheManager I) {
            if (I != null)
                CacheManagerCollection.touch(I);
        }

        /**
         * DECrease the reference count on the Cache Manager and
         * perform any Cache disposal required.
         */
        public static void release(Server_CacheManager I) {
            if (I != null)
                CacheManagerCollection.release(I);
        }

        /**
         * The maximum number of unreferenced caches that are kept.
         */
        public static int getMaxCaches() {
            return CacheManagerCollection.getMaxCaches();
        }

        public static void setMaxCaches(int nMaxCaches) {
            CacheManagerCollection.setMaxCaches(nMaxCaches);
        }
    }

    private static final class CylaVanSettings {
        /**
         * Returns -1 when no user name or password is stored for this address and port, or when
         * logOn returns null. Otherwise it returns the user's ID.
         */
        public static int autoLogOn(Server o) {
            String sUser = SBToolbarIF.fetchUserName(o.getAddress(), o.getPort());
            if (sUser == null)
                return -1;
            String sPassword = SBToolbarIF.fetchPassword(o.getAddress(), o.getPort());
            if (sPassword == null)
                return -1;
            User u = o.logOn(sUser, sPassword);
            return u != null ? u.getID() : -1;
        }

        /**
         * Always reports true, whatever the stored credentials.
         */
        public static boolean save(Server o, String sUsername, String sPassword) {
            SBToolbarIF.setToolbarCredentials(o.getAddress(), o.getPort(), sUsername, sPassword);
            return true;
        }

        /**
         * A Server is returned only when a user name is stored for this host and port.
         */
        public static Server findServer(String sHostOrIP, int iPort) {
            String s = SBToolbarIF.fetchUserName(sHostOrIP, iPort);
            if (s != null)
                return new Server(sHostOrIP, iPort);
            return null;
        }
    }

    private static final class TcpIpConnection extends Connection {
        private Socket  m_Socket;
        private Command m_command;
        private boolean m_once    = false;
        /**
         * 5 * 60 * 1000 = 300000 ms, which is five minutes.
         */
        private static final int SOCKET_TIMEOUT_MILLIS = 5 * 60 * 1000;

        public TcpIpConnection(String hostName, int port, int protocol, Server p) {
            super(hostName, port, protocol, p);
        }

        public void commandNotInUse() {
            // With no command, this returns without calling the superclass method.
            if (m_command == null)
                return;
            try {
                // An unfinished push is terminated before leftover input is drained. The
                // superclass method runs whether or not flushing fails.
                if (m_command.m_bPushing)
                    m_command.terminatePush();
                m_command.getReceiveFile().flushInput();
            }
            catch (Command.CommandExceptionDetected cx) {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROBLEM_FLUSHING_INPUT", Res.getString("PROBLEM_FLUSHING_INPUT"), cx);
            }
            catch (IOException iox) {
                new ProtocolException.CommandExceptionEx().thrwCE(getServer(), iox);
            }
            finally {
                super.commandNotInUse();
            }
        }

        public void connect() throws IOException {
            // A second connect without disconnect is treated as an internal error, and reconnect
            // is the path that reopens a socket.
            if (m_Socket != null)
                Assert.internalError("TcpIpConnection.connect()");
            internalConnect();
        }

        public void reconnect(GUID S) {
            try {
                internalConnect();
            }
            catch (IOException iox) {
                new ProtocolException.CommandExceptionEx().thrwCE(getServer(), iox);
            }
            // A session must have been recorded for S. Its stored name and password bytes are
            // replayed to the server.
            SessionInfo old = (SessionInfo)m_originalSessions.get(S);
            String sUserName = old.name;
            byte[] bData = old.bytes;
            CmdServerReconnect S_x_y = new CmdServerReconnect(S, sUserName, bData);
            int iCommandUserID = getCommandUserID();
            // The command user ID is cleared while the reconnect command runs and restored in
            // finally, even when execute throws.
            try {
                setCommandUserID(-1);
                S_x_y.execute(this, S, 0, 0);
            }
            finally {
                setCommandUserID(iCommandUserID);
            }
        }

        private static final class CmdServerReconnect extends CommandMacro {
            private GUID   m_clientID;
            private String m_userName;
            private byte[] m_mangledPassword;

            public CmdServerReconnect(GUID clientID, String userName, byte[] mangledPassword) {
                m_clientID = clientID;
                m_userName = userName;
                m_mangledPassword = mangledPassword;
            }

            protected boolean isRetrySupported() {
                // Returning false means a failed reconnect is not retried by the command
                // machinery.
                return false;
            }

            protected void push(Command m) throws IOException {
                m.writeGUID(m_clientID);
                // The user name is sent in lower case.
                m.writeString(m_userName.toLowerCase());
                m.writePassword(m_mangledPassword);
            }

            protected void pop(Command m) throws IOException { }

            // Server command class 0x10000000, command 5.
            private static final CommandRoute m_route = new CommandRoute(268435456, 0, 5, "SRVR_CMD_SERVER_RECONNECT");

            protected CommandRoute getCommandRoute() {
                return m_route;
            }
        }

        /**
         * The read timeout is set before any data is exchanged. The socket and command fields are
         * assigned only when the protocol check passes.
         */
        private void internalConnect() throws IOException {
            Socket S = new Socket(getHostName(), getPort());
            S.setSoTimeout(SOCKET_TIMEOUT_MILLIS);
            // Only protocol 6 is handled, by a binary command.
            if (getProtocol() == 6) {
                BinaryCommand command = new BinaryCommand(getServer(), S);
                m_Socket = S;
                m_command = command;
            }
            else
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_PROTOCOL_TYPE_FMT", Res.formatKey("INVALID_PROTOCOL_TYPE_FMT", new Object[]{new Integer(getProtocol())}));
        }

        public void disconnect() {
            if (m_Socket != null) {
                try {
                    // Clearing the command first makes prepareCommand fail with CONNECT_REQUIRED
                    // from here on. Errors from dispose or close are ignored, and finally clears
                    // the socket so connect can be called again.
                    m_command = null;
                    if (getEncrypter() != null)
                        ((EncryptContext)getEncrypter()).dispose();
                    m_Socket.close();
                    m_command = null;
                }
                catch (Exception xignored) {
                }
                finally {
                    m_Socket = null;
                }
            }
        }

        public Command prepareCommand(int iServer, int iCommand, Cipher encrypter, Cipher decrypter, GUID clientID, int itemID, int userID, int iTransactionID, int messageSize) throws IOException {
            // Commands can be prepared only after a successful connect.
            if (m_command == null)
                throw new IllegalStateException(Res.getString("CONNECT_REQUIRED"));
            ++m_commandCount;
            m_command.setRevisionLevel(getRevisionLevel());
            m_command.setCommandAPIRevisionLevel(getCommandAPIRevisionLevel());
            m_command.resetForNewCommand(getSessionTag()
                                         , 0
                                         , iServer
                                         , iCommand
                                         , getCompressionLevel()
                                         , encrypter
                                         , decrypter
                                         , iTransactionID
                                         , clientID
                                         , itemID
                                         , userID & 0x0000FFFF | messageSize & 0xFFFF0000
                                         , super.getCommandTime()
                                         , getCommandUserID()
                                        );
            return m_command;
        }

        public void execCommand(Command c) throws IOException {
            // The first command after construction keeps the five-minute read timeout set at
            // connect. From the second call on, reads wait without limit, and this also applies to
            // the command sent by a reconnect.
            if (m_Socket != null && m_once)
                m_Socket.setSoTimeout(0);
            m_once = true;
            if (c == null)
                Assert.internalError("TcpIpConnection.execCommand(), command=null");
            c.terminatePush();
        }

        public void terminateCommand(Command c) throws IOException {
            if (c == null)
                Assert.internalError("TcpIpConnection.terminateCommand(), command=null");
            c.terminatePop();
        }
    }
}
