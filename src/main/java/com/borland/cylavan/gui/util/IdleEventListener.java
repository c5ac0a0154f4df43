package com.borland.cylavan.gui.util;

/**
 * Listener for target idle events.
 */
public interface IdleEventListener
{
    /**
     * Called on the event dispatch thread by IdleEventManager's Swing timer, so the work should
     * stay short.
     */
    void idleEvent();
}
