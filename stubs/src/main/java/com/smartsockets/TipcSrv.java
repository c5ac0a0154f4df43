package com.smartsockets;

/*
 * Stand-in for the SmartSockets message bus client (not served by any registry). Only the members
 * that the two SSMBImpl classes (com.cylavan and the older layer) and the client's
 * CacheAgentFinder call. No RTserver (message broker) is ever reachable from here:
 * TipcSrv.create reports that, and the SDK then works without MPX events, as it does when no
 * broker is configured. Messages and message types are plain data objects.
 */

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A connection to an RTserver. None can be reached: create fails, and every call that needs the
 * connection throws. Options and callbacks are kept.
 */
public class TipcSrv
{
    /** The error number of "no connection to the RTserver". */
    public static final int NOT_CONNECTED = 1;

    private final Map m_options = new HashMap();
    private final Vector m_processCbs = new Vector();
    private final Vector m_errorCbs = new Vector();

    TipcSrv()
    {
    }

    public void setOption(String name, String value) throws TipcException
    {
        m_options.put(name, value);
    }

    /**
     * Opens the connection. No RTserver exists in this environment.
     */
    public boolean create(int state) throws TipcException
    {
        throw new TipcException(NOT_CONNECTED, "no RTserver is reachable (server: " + m_options.get("ss.server_names") + ")");
    }

    void checkRunning() throws TipcException
    {
        throw new TipcException(NOT_CONNECTED, "not connected to an RTserver");
    }

    public boolean isRunning() throws TipcException
    {
        return false;
    }

    public void setSubjectSubscribe(String subject, boolean subscribe) throws TipcException
    {
        checkRunning();
    }

    public void mainLoop(double timeout) throws TipcException
    {
        checkRunning();
    }

    public void send(TipcMsg msg) throws TipcException
    {
        checkRunning();
    }

    public void flush() throws TipcException
    {
        checkRunning();
    }

    public void destroy(int state) throws TipcException
    {
        m_processCbs.clear();
        m_errorCbs.clear();
    }

    public void destroy() throws TipcException
    {
        destroy(NOT_CONNECTED);
    }

    /**
     * In both overloads the callback and its argument are dropped and only the handle is kept, so
     * the callback is never called, unlike SmartSockets, which calls it for each matching message
     * processed.
     */
    public TipcCb addProcessCb(TipcProcessCb cb, String subject, Object arg)
    {
        TipcCb handle = new TipcCb();
        m_processCbs.add(handle);
        return handle;
    }

    public TipcCb addProcessCb(TipcProcessCb cb, int messageType, Object arg) throws TipcException
    {
        TipcCb handle = new TipcCb();
        m_processCbs.add(handle);
        return handle;
    }

    public void removeProcessCb(TipcCb cb) throws TipcException
    {
        if (!m_processCbs.remove(cb))
            throw new TipcNotFoundException("callback not registered");
    }

    /**
     * The error callback is dropped in the same way and never called, unlike SmartSockets, which
     * calls it when the connection reports an error.
     */
    public TipcCb addErrorCb(TipcErrorCb cb, short priority, Object arg)
    {
        TipcCb handle = new TipcCb();
        m_errorCbs.add(handle);
        return handle;
    }

    public void removeErrorCb(TipcCb cb) throws TipcException
    {
        if (!m_errorCbs.remove(cb))
            throw new TipcNotFoundException("callback not registered");
    }
}
