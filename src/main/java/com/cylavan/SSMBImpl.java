/*
 * Adapts one TipcSrv connection, created when the object is built, to the MPXClient.MessageBroker
 * interface. Calls that touch the connection lock on this instance, so calls from different
 * threads run one at a time. Handlers registered by subject or error code are wrapped in small
 * adapter classes. Incoming TipcMsg objects reach a handler as MessageImpl views. Every
 * TipcException is turned into an MPXException by one of two helpers: connection and subscription
 * setup use the connect variant, and messaging and callback calls use the general one.
 */
package com.cylavan;

import com.smartsockets.TipcAlreadySubscribedException;
import com.smartsockets.TipcCb;
import com.smartsockets.TipcErrorCb;
import com.smartsockets.TipcException;
import com.smartsockets.TipcMon;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcMt;
import com.smartsockets.TipcNotFoundException;
import com.smartsockets.TipcProcessCb;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;

import java.util.Vector;

final class SSMBImpl implements MPXClient.MessageBroker
{
    /**
     * The single connection shared by every broker method; final, so it is never replaced while
     * the broker lives.
     */
    private final TipcSrv m_ss;

    public SSMBImpl()
    {
        m_ss = TipcSvc.createSrv();
    }

    public void setOption(String name, Object value) throws MPXException
    {
        // The name is prefixed with "ss." before it reaches the connection, so "server_names" is
        // set as "ss.server_names". The value is passed as its toString() form.
        try
        {
            synchronized (this)
            {
                m_ss.setOption("ss." + name, value.toString());
            }
        }
        catch (TipcNotFoundException ignore)
        {
        }
        catch (TipcException e)
        {
            // An option the connection does not recognise (TipcNotFoundException) is skipped
            // without error. That catch sits above this one, so only other failures reach here.
            throwConnectException(e);
        }
    }

    public void create() throws MPXException
    {
        try
        {
            boolean result;
            synchronized (this)
            {
                // A false result means the connection was not created, and it is reported the same
                // way as a thrown connection error.
                result = m_ss.create(2);
            }
            if (!result)
                MPXEvent.throwConnectException();
        }
        catch (TipcException e)
        {
            throwConnectException(e);
        }
    }

    public void setSubjectSubscribe(String subject, boolean subscribeFlag) throws MPXException
    {
        try
        {
            synchronized (this)
            {
                m_ss.setSubjectSubscribe(subject, subscribeFlag);
            }
        }
        catch (TipcException e)
        {
            // Asking to subscribe to a subject that is already subscribed counts as success rather
            // than a connection failure.
            if (e instanceof TipcAlreadySubscribedException)
                return;
            throwConnectException(e);
        }
    }

    /**
     * The lock is taken for each subject, so other broker calls can interleave between subjects.
     * An already-subscribed subject is skipped, and subjects later in the list are still
     * processed.
     */
    public void setSubjectSubscribe(Vector subscriptionList, boolean subscribe) throws MPXException
    {
        // Any failure other than already-subscribed leaves the loop. Subjects earlier in the list
        // keep their new state and later ones are not touched.
        try
        {
            Object[] subjects = subscriptionList.toArray();
            for (int i = 0; i < subjects.length; ++i)
            {
                synchronized (this)
                {
                    try
                    {
                        m_ss.setSubjectSubscribe((String) subjects[i], subscribe);
                    }
                    catch (TipcAlreadySubscribedException ignore)
                    {
                    }
                }
            }
        }
        catch (TipcException e)
        {
            if (e instanceof TipcAlreadySubscribedException)
                return;
            throwConnectException(e);
        }
    }

    public void setNotifySubjectSubscribeChange(String subject, boolean subscribeFlag) throws MPXException
    {
        try
        {
            synchronized (this)
            {
                // The subscribe watch is attached through TipcMon to this broker's connection,
                // under the same lock as the other calls.
                TipcMon.setSubjectSubscribeWatch(m_ss, subject, subscribeFlag);
            }
        }
        catch (TipcException e)
        {
            throwConnectException(e);
        }
    }

    public void checkMessages(double timeout) throws MPXException
    {
        try
        {
            synchronized (this)
            {
                // The lock is held for the whole mainLoop call, so other synchronized broker calls
                // on other threads wait until it returns, which can take up to the timeout. The
                // lock is re-entrant, so code on this same thread can still call synchronized
                // broker methods.
                m_ss.mainLoop(timeout);
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
    }

    public boolean isConnected()
    {
        boolean connected = false;
        try
        {
            // Read without the lock. A failure to query the state is reported as not connected
            // instead of an exception.
            connected = m_ss.isRunning();
        }
        catch (TipcException e)
        {
        }
        return connected;
    }

    public void destroy() throws MPXException
    {
        try
        {
            synchronized (this)
            {
                m_ss.destroy(0);
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
    }

    public void sendTextMessage(String msg, String subjectID) throws MPXException
    {
        // The message type is looked up or created before any message is built, so all text
        // messages share type number MSG_ID.
        TipcMt type = getTextMessageType();
        try
        {
            TipcMsg message = TipcSvc.createMsg(type);
            message.appendStr(msg);
            message.setDest(subjectID);
            // send and flush run under one lock, so the message is flushed at once. Another
            // thread's send cannot fall between this send and its flush.
            synchronized (this)
            {
                m_ss.send(message);
                m_ss.flush();
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
    }

    /**
     * The lock is static because message types are looked up and created through the static
     * TipcSvc calls. Two broker instances must not create the same type at the same time.
     */
    private static Object m_messageTypeLock = new Object();
    private static final int MSG_ID = 100;

    private TipcMt getTextMessageType() throws MPXException
    {
        // A first lookup without the lock serves the common case where the type already exists.
        // The second lookup inside the lock stops two threads that both saw null from creating it
        // twice.
        TipcMt messageType = TipcSvc.lookupMt(MSG_ID);
        if (messageType == null)
        {
            synchronized (m_messageTypeLock)
            {
                messageType = TipcSvc.lookupMt(MSG_ID);
                if (messageType == null)
                {
                    try
                    {
                        // The type is named "TextMessage" and has a single str field, which
                        // matches the one appendStr in sendTextMessage.
                        messageType = TipcSvc.createMt("TextMessage", MSG_ID, "str");
                    }
                    catch (TipcException e)
                    {
                        throwMPXException(e);
                    }
                }
            }
        }
        return messageType;
    }

    private static void throwMPXException(TipcException e) throws MPXException
    {
        MPXEvent.throwMPXException(e.getErrNum(), e.getMessage());
    }

    private static void throwConnectException(TipcException e) throws MPXException
    {
        MPXEvent.throwConnectException(e.getErrNum(), e.getMessage());
    }

    /**
     * Forwards the error number and text to the ErrorHandler. The third callback argument is not
     * passed on.
     */
    private static final class TipcErrorCbEx implements TipcErrorCb
    {
        private final MPXClient.ErrorHandler m_handler;

        private TipcErrorCbEx(MPXClient.ErrorHandler handler)
        {
            m_handler = handler;
        }

        public void error(int arg0, String arg1, Object arg2)
        {
            m_handler.handle(arg0, arg1);
        }
    }

    /**
     * Wraps each delivered TipcMsg in a new MessageImpl, so the handler sees only the
     * MPXClient.Message interface.
     */
    private static final class TipcProcessCbEx implements TipcProcessCb
    {
        private final MPXClient.Handler m_handler;

        private TipcProcessCbEx(MPXClient.Handler handler)
        {
            m_handler = handler;
        }

        public void process(TipcMsg msg, Object arg)
        {
            MPXClient.Message message = new MessageImpl(msg);
            m_handler.handle(message);
        }
    }

    /**
     * The next* getters read the message's fields in order, each moving past the field it returns.
     * The getNamed* getters look a field up by name instead. Every read locks the message itself,
     * so two threads reading one message do not interleave.
     */
    private static final class MessageImpl implements MPXClient.Message
    {
        private final TipcMsg m_msg;

        private MessageImpl(TipcMsg msg)
        {
            m_msg = msg;
        }

        public String getSubject()
        {
            return m_msg.getDest();
        }

        public byte[] getBytes() throws MPXException
        {
            byte[] value = null;
            try
            {
                synchronized (m_msg)
                {
                    value = m_msg.nextBinary();
                }
            }
            catch (TipcException e)
            {
                throwMPXException(e);
            }
            return value;
        }

        public int getID()
        {
            // The message's type number; for a message sent by sendTextMessage this is MSG_ID,
            // 100.
            return m_msg.getType().getNum();
        }

        public boolean hasValue(String name) throws MPXException
        {
            boolean value = false;
            try
            {
                synchronized (m_msg)
                {
                    value = m_msg.existsNamed(name);
                }
            }
            catch (TipcException e)
            {
                throwMPXException(e);
            }
            return value;
        }

        public String getStringValue(String name) throws MPXException
        {
            String value = null;
            try
            {
                synchronized (m_msg)
                {
                    value = m_msg.getNamedStr(name);
                }
            }
            catch (TipcException e)
            {
                throwMPXException(e);
            }
            return value;
        }

        public int getIntegerValue(String name) throws MPXException
        {
            int value = -1;
            try
            {
                synchronized (m_msg)
                {
                    value = m_msg.getNamedInt4(name);
                }
            }
            catch (TipcException e)
            {
                throwMPXException(e);
            }
            return value;
        }

        public boolean getBooleanValue(String name) throws MPXException
        {
            boolean value = false;
            try
            {
                synchronized (m_msg)
                {
                    value = m_msg.getNamedBool(name);
                }
            }
            catch (TipcException e)
            {
                throwMPXException(e);
            }
            return value;
        }

        public char getCharValue(String name) throws MPXException
        {
            char value = 0;
            try
            {
                synchronized (m_msg)
                {
                    value = m_msg.getNamedChar(name);
                }
            }
            catch (TipcException e)
            {
                throwMPXException(e);
            }
            return value;
        }

        public String getString() throws MPXException
        {
            String value = null;
            try
            {
                synchronized (m_msg)
                {
                    value = m_msg.nextStr();
                }
            }
            catch (TipcException e)
            {
                throwMPXException(e);
            }
            return value;
        }

        public String[] getStrings() throws MPXException
        {
            String[] value = null;
            try
            {
                synchronized (m_msg)
                {
                    value = m_msg.nextStrArray();
                }
            }
            catch (TipcException e)
            {
                throwMPXException(e);
            }
            return value;
        }
    }

    public Object register(String subject, MPXClient.Handler handler) throws MPXException
    {
        TipcCb callback;
        synchronized (this)
        {
            // The returned TipcCb is the handle that unregister(Object) expects back.
            callback = m_ss.addProcessCb(new TipcProcessCbEx(handler), subject, null);
        }
        return callback;
    }

    public Vector register(Vector subjectList, Vector handlerList) throws MPXException
    {
        // Subjects and handlers are paired by position, so the two lists must be the same length.
        if (subjectList.size() != handlerList.size())
            Assert.internalError("SSMBImpl.register(), subjectList.size() != handlerList.size(), subjectList.size()=" + subjectList.size() + ", handlerList.size()=" + handlerList.size());
        Object[] subjects = subjectList.toArray();
        Object[] handlers = handlerList.toArray();
        Vector callbackList = new Vector();
        for (int i = 0; i < subjects.length; i++)
        {
            String subject = (String)subjects[i];
            MPXClient.Handler handler = (MPXClient.Handler)handlers[i];
            TipcCb callback = null;
            synchronized (this)
            {
                callback = m_ss.addProcessCb(new TipcProcessCbEx(handler), subject, null);
            }
            // Callbacks are added in subject order, so element i of the result belongs to
            // subjectList element i. The whole vector can be passed to unregister(Vector).
            callbackList.add(callback);
        }
        return callbackList;
    }

    public Object notifySubscribeChange(MPXClient.Handler handler) throws MPXException
    {
        TipcCb callback = null;
        try
        {
            synchronized (this)
            {
                // This callback is registered by message type number -409 rather than by a subject
                // string.
                callback = m_ss.addProcessCb(new TipcProcessCbEx(handler), -409, null);
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
        return callback;
    }

    public void unregister(Object callback) throws MPXException
    {
        try
        {
            synchronized (this)
            {
                m_ss.removeProcessCb((TipcCb)callback);
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
    }

    public void unregister(Vector callbackList) throws MPXException
    {
        try
        {
            Object[] callbacks = callbackList.toArray();
            // Callbacks are removed one at a time. If one removal fails, the loop stops: callbacks
            // earlier in the list are already gone and later ones stay registered.
            for (int i = 0; i < callbacks.length; ++i)
            {
                synchronized (this)
                {
                    m_ss.removeProcessCb((TipcCb)callbacks[i]);
                }
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
    }

    public Object registerErrorHandler(MPXClient.ErrorHandler handler) throws MPXException
    {
        TipcCb callback;
        synchronized (this)
        {
            // The returned TipcCb is the handle to pass to unregisterErrorHandler.
            callback = m_ss.addErrorCb(new TipcErrorCbEx(handler), (short) 1, null);
        }
        return callback;
    }

    public void unregisterErrorHandler(Object callback) throws MPXException
    {
        try
        {
            synchronized (this)
            {
                m_ss.removeErrorCb((TipcCb)callback);
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
    }
}
