/*
 * One event type serves both TraceListener callbacks: the first constructor always leaves the
 * error null and the second always leaves the traces null. A listener can therefore tell a result
 * from a failure by which of getTraces and getError it set. The source is the TraceFinder and the
 * server is kept as a separate field.
 */
package com.cylavan.events;

import com.cylavan.Server;
import com.cylavan.TraceCollection;
import com.cylavan.TraceFinder;

import java.util.EventObject;

/**
 * Reports the progress of a TraceFinder: the traces found so far, or the error that stopped it.
 */
public class TraceEvent extends EventObject
{
    private final Server m_server;
    private final TraceCollection m_traces;
    private final Throwable m_error;
    /**
     * The only mutable field; it starts false in both constructors and is changed only through
     * setCanceled.
     */
    private boolean m_canceled = false;

    TraceEvent(TraceFinder finder, Server server, TraceCollection traces, int totalCount, int partial)
    {
        super(finder);
        m_server = server;
        m_traces = traces;
        m_error = null;
    }

    TraceEvent(TraceFinder finder, Server server, Throwable error, int totalCount, int partial)
    {
        super(finder);
        m_server = server;
        m_traces = null;
        m_error = error;
    }

    public TraceFinder getTraceFinder()
    {
        return (TraceFinder) getSource();
    }

    public Server getServer()
    {
        return m_server;
    }

    public TraceCollection getTraces()
    {
        return m_traces;
    }

    public Throwable getError()
    {
        return m_error;
    }

    public boolean isCanceled()
    {
        return m_canceled;
    }

    public void setCanceled(boolean canceled)
    {
        m_canceled = canceled;
    }
}
