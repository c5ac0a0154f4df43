package com.caltalix.cylavan;

import java.util.EventListener;

/**
 * A listener of this kind processes cache agent events.
 */


public interface CacheAgentListener
    extends EventListener
{
    /**
     * Extend CacheAgentAdapter to implement only one of these methods.
     */
    public abstract void itemReceived(CacheAgentEvent e);
    public abstract void itemMissed(CacheAgentEvent e);
}
