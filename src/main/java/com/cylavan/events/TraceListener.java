/*
 * Both callbacks take the same TraceEvent type, which holds either traces or an error.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the progress of a TraceFinder.
 */
public interface TraceListener extends EventListener
{
    void tracesFound(TraceEvent event);

    void errorOccured(TraceEvent event);
}
