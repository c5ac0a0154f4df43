/*
 * Wraps a single SmartSockets server connection on behalf of a Server and turns library
 * TipcExceptions into MPXExceptions raised through MPXEvent. A caller configures options with
 * setOption, opens the connection with create, subscribes to subjects, and installs handlers.
 * Incoming messages are then processed with checkMessages. The process callbacks that are
 * installed wrap each TipcMsg in a Message and pass it to the caller's Handler. Every call on the
 * connection object holds this instance's lock, and every Message read holds the message's lock.
 * The text message type is shared by all instances and is created on first use under a static
 * lock.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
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

/**
 * SmartSockets Message Bus implementation.
 */
class SSMBImpl
{
    /**
     * Handles messages received on a registered subject.
     */
    static public interface Handler
    {
        /**
         * Receives each message that arrives for the subject or message type it was registered
         * for, already wrapped as a Message by the callback that register or notifySubscribeChange
         * installed.
         */
        public void handle(Message message);
    }
    
    /**
     * Handles errors reported by the SmartSockets connection.
     */
    static public interface ErrorHandler
    {
        /**
         * code carries the severity value that the library's error callback reports, as forwarded
         * by registerErrorHandler.
         */
        public void handle(int code, String message);
    }
    
    /**
     * Owning Server, passed to MPXEvent whenever a failure is turned into an exception.
     */
    private final Server m_st;
    /**
     * Connection object from TipcSvc.createSrv; every method here that calls it does so while
     * holding this instance's lock.
     */
    private final TipcSrv m_ss;
    
    /**
     * Guards the creation of the text message type.
     */
    private static Object m_messageTypeLock = new Object();

    /**
     * The number of the text message type.
     */
    private static final int MSG_ID = 100;
    
    /**
     * A received SmartSockets message.
     */
    class Message
    {
        /**
         * One message is shared by all accessors; each read locks on it so two threads cannot
         * interleave reads that move through its fields.
         */
        private final TipcMsg m_msg;
        private Message(TipcMsg msg)
        {
            m_msg = msg;
        }
        /**
         * Reads the next binary field and advances past it, so repeated calls return successive
         * fields.
         */
        public byte[] getBytes()
            throws MPXException
        {
        	byte[] bytes = null;
            try
            {
            	synchronized (m_msg)
            	{
            		bytes = m_msg.nextBinary();
            	}
            }
            catch (TipcException e)
            {
                throwMPXException(e);
            }
            return bytes;
        }
        /**
         * Number of the message's type; for example, messages built by sendTextMessage report 100.
         */
        public int getID()
        {
            return m_msg.getType().getNum();
        }
        /**
         * Named reads like this one locate a field by name instead of advancing through the fields
         * in order.
         */
        public boolean hasValue(String name)
            throws MPXException
        {
            boolean has = false;

            try
            {
            	synchronized (m_msg)
            	{
            		has = m_msg.existsNamed(name);
            	}
            }
            catch(TipcException e)
            {
                throwMPXException(e);
            }
            
            return has;
        }
        public String getStringValue(String name)
            throws MPXException
        {
            String value = null;
            
            try
            {
            	synchronized (m_msg)
            	{
            		value = m_msg.getNamedStr(name);
            	}
            }
            catch(TipcException e)
            {
                throwMPXException(e);
            }
            
            return value;
        }
        /**
         * Reads a named field as a 4-byte integer.
         */
        public int getIntegerValue(String name)
            throws MPXException
        {
            int value = -1;
            
            try
            {
            	synchronized (m_msg)
            	{
                    value = m_msg.getNamedInt4(name);
            	}
            }
            catch(TipcException e)
            {
                throwMPXException(e);
            }
            
            return value;
        }
        public boolean getBooleanValue(String name)
            throws MPXException
        {
            boolean value = false;
            
            try
            {
            	synchronized (m_msg)
            	{
                    value = m_msg.getNamedBool(name);
            	}
            }
            catch(TipcException e)
            {
                throwMPXException(e);
            }
            
            return value;
        }
        public char getCharValue(String name)
            throws MPXException
        {
            char value = 0;
            
            try
            {
            	synchronized (m_msg)
            	{
                    value = m_msg.getNamedChar(name);
            	}
            }
            catch(TipcException e)
            {
                throwMPXException(e);
            }
            
            return value;
        }
        
        /**
         * Reads the next string field of the message.
         */
        protected String getString()
            throws MPXException
        {
            String str = null;
            
            try
            {
            	synchronized (m_msg)
            	{
                    str = m_msg.nextStr();
            	}
            }
            catch(TipcException e)
            {
                throwMPXException(e);
            }
            
            return str;
        }
        
        /**
         * Reads the next field as an array of strings, advancing past it.
         */
        protected String[] getStrings()
            throws MPXException
        {
            String[] strings = null;
            
            try
            {
            	synchronized (m_msg)
            	{
                    strings = m_msg.nextStrArray();
            	}
            }
            catch(TipcException e)
            {
                throwMPXException(e);
            }
            
            return strings;
        }
    }

    /**
     * 
     * @param st
     */
    public SSMBImpl(Server st)
    {
        // Only builds the connection object; no connection is made until create is called.
        m_st = st;
        
        m_ss = TipcSvc.createSrv();
    }
    
    /**
     * 
     * @param name
     * @param value
     */
    public void setOption(String name, Object value)
    	throws MPXException
    {
        // The value's string form is used, so value must not be null; a name such as x becomes the
        // option ss.x.
        try
        {
            // The inner try catches the not-found case, a TipcException subtype, before the outer
            // handler could turn it into a connect error.
            try
            {
                synchronized (this)
                {
                    m_ss.setOption("ss." + name, value.toString());
                }
            }
            catch(TipcNotFoundException e)
            {
                // unknown options are ignored
            }
        }
        catch(TipcException e)
        {
            throwConnectException(e);
        }
    }
    
    public void create()
    	throws MPXException
    {
        try
        {
            synchronized (this)
            {
                // A false result is reported as a connect failure through the overload that takes
                // only the Server; a thrown TipcException goes through throwConnectException
                // instead.
                if (!m_ss.create(2))
                {
                    MPXEvent.throwConnectException(m_st);
                }
            }
        }
        catch (TipcException e)
        {
            throwConnectException(e);
        }
    }

    /**
     * 
     * @param subject
     * @param yesno
     */
    public void setSubjectSubscribe(String subject, boolean yesno)
    	throws MPXException
    {
        try
        {
            synchronized (this)
            {
                    // true subscribes to the subject and false unsubscribes; failures are reported
                    // as connect errors.
                    m_ss.setSubjectSubscribe(subject,  yesno);
            }
        }
        catch(TipcException e)
        {
            throwConnectException(e);
        }
    }

    /**
     * 
     * @param subject
     * @param yesno
     */
    public void setNotifySubjectSubscribeChange(String subject, boolean yesno)
    	throws MPXException
    {
        try
        {
            synchronized (this)
            {
                    // Switches monitoring of subscription changes on this subject on or off
                    // through TipcMon.
                    TipcMon.setSubjectSubscribeWatch(m_ss, subject, yesno);
            }
        }
        catch(TipcException e)
        {
            throwConnectException(e);
        }
    }
    
    /**
     * 
     * @param timeout
     */
    public void checkMessages(double timeout)
    	throws MPXException
    {
        try
        {
            synchronized (this)
            {
                // Processes incoming messages for up to timeout seconds, running the installed
                // callbacks; the lock is held the whole time, so other calls on this instance wait
                // until it returns.
                m_ss.mainLoop(timeout);
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
    }
    
    public void destroy()
    	throws MPXException
    {
        try
        {
            synchronized (this)
            {
                // Closes the connection; failures are raised as plain MPXExceptions rather than
                // connect errors.
                m_ss.destroy(0);
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
    }

    /**
     *
     * @param text
     * @param subject
     */
    public void sendTextMessage(String text, String subject)
    	throws MPXException
    {
        // Resolved outside the try because its own failures are already raised as MPXException.
        TipcMt mt = getTextMessageType();
        
        try
        {
            // Builds a message of the shared text type with a single string field addressed to the
            // subject; only the send and the flush touch the connection, so only they run under
            // the lock.
            TipcMsg msg = TipcSvc.createMsg(mt);
            msg.appendStr(text);
            msg.setDest(subject);
            
            synchronized (this)
            {
                m_ss.send(msg);
                // Flushing right after send pushes the buffered message out at once instead of
                // leaving it queued.
                m_ss.flush();
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
    }

    /**
     * Looks up the text message type, creating it if it does not exist yet.
     *
     * @return the text message type
     */
    private TipcMt getTextMessageType()
    	throws com.borland.cylavan.impl.MPXException
    {
    	// Fast path that skips the lock once the type exists.
    	TipcMt mt = TipcSvc.lookupMt(MSG_ID);
    	
        if (mt == null)
        {
            synchronized (m_messageTypeLock)
            {
            	// Looked up again under the lock, because another thread may have created the type
            	// after the first lookup; this way only one thread creates it.
            	mt = TipcSvc.lookupMt(MSG_ID);
                if (mt == null)
                {
	                try
	                {
	                    // Registers the type named TextMessage under MSG_ID with a grammar of one
	                    // str field, which sendTextMessage fills with appendStr.
	                    mt = TipcSvc.createMt("TextMessage", MSG_ID, "str");
	                }
	                catch (TipcException e)
	                {
	                    throwMPXException(e);
	                }
                }
            }
        }

        return mt;
    }
    
    /**
     * 
     * @param x
     */
    private void throwMPXException(TipcException x)
    	throws MPXException
    {
        // Forwards the library's error number and message to MPXEvent together with the owning
        // Server.
        MPXEvent.throwMPXException(m_st, x.getErrNum(), x.getMessage());
    }
    
    /**
     * 
     * @param x
     */
    private void throwConnectException(TipcException x)
    	throws MPXException
    {
        // Like throwMPXException, but raises a connection failure; setOption, create and the two
        // subscription setters use it.
        MPXEvent.throwConnectException(m_st, x.getErrNum(), x.getMessage());
    }
    
    /**
     *
     * @param subject
     * @param messageHandler
     * @return the registered callback
     * @throws MPXException
     */
    public Object register(String subject, final Handler messageHandler)
    	throws MPXException
    {
        TipcCb cb = null;
        
        /*
         * Add the process callback to the main TipcSrv instance for this
         * SSMBImpl.
         */
        synchronized (this)
        {
            // The callback fires for messages on this subject, and the returned TipcCb is the
            // token to pass to unregister later.
            cb = m_ss.addProcessCb
            (
                new TipcProcessCb()
                {
                    public void process(TipcMsg msg, Object arg)
                    {
                        // Each delivery gets a new Message, so each handler reads only through its
                        // own wrapper around that message.
                        Message message = new Message(msg);
                        messageHandler.handle(message);
                    }
                },
                subject,
                null
            );
        }
        
        return cb;
    }
    
    /**
     *
     * @param messageHandler
     * @return the registered callback
     * @throws MPXException
     */
    public Object notifySubscribeChange(final Handler messageHandler)
    	throws MPXException
    {
        TipcCb cb = null;
        
        try
        {
            /*
             * Add the process callback to the main TipcSrv instance for this
             * SSMBImpl.
             */
            synchronized (this)
            {
                // Registers for messages of type number -409 instead of a subject; the returned
                // token is removed with unregister, like those from register.
                cb = m_ss.addProcessCb
                (
                    new TipcProcessCb()
                    {
                        public void process(TipcMsg msg, Object arg)
                        {
                            Message message = new Message(msg);
                            messageHandler.handle(message);
                        }
                    },
                    -409,
                    null
                );
            }
        }
        catch (TipcException e)
        {
            throwMPXException(e);
        }
        
        return cb;
    }
    
    /**
     * 
     * @param cb
     * @throws MPXException
     */
    public void unregister(Object cb)
    	throws MPXException
    {
        try
        {
            synchronized (this)
            {
                // cb must be a value returned by register or notifySubscribeChange, since anything
                // else fails the cast with ClassCastException.
                m_ss.removeProcessCb((TipcCb)cb);
            }
        }
        catch(TipcException e)
        {
            throwMPXException(e);
        }
    }
    
    /**
     * 
     * @param messageHandler
     * @return the registered callback
     * @throws MPXException
     */
    public Object registerErrorHandler(final ErrorHandler messageHandler)
    	throws MPXException
    {
        TipcCb cb = null;
        
        /*
         * Add the error callback to the main TipcSrv instance for this
         * SSMBImpl.
         */
        synchronized (this)
        {
            // Forwards each error the library reports, with its severity and text, to
            // messageHandler; the returned TipcCb is the token for unregisterErrorHandler.
            cb = m_ss.addErrorCb
	        (
	            new TipcErrorCb()
	            {
    				public void error(int severity, String errortext, Object arg)
					{
    				    messageHandler.handle(severity, errortext);
					}
	            },
	            (short) 1,
	            null
	        );
        }
        
        return cb;
    }
    
    /**
     * 
     * @param cb
     * @throws MPXException
     */
    public void unregisterErrorHandler(Object cb)
    	throws MPXException
    {
        try
        {
            synchronized (this)
            {
                // cb must be the value returned by registerErrorHandler, because it is cast to
                // TipcCb and removed from the error callbacks.
                m_ss.removeErrorCb((TipcCb)cb);
            }
        }
        catch(TipcException e)
        {
            throwMPXException(e);
        }
    }
}
