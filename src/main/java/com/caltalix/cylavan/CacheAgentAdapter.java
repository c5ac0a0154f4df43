package com.caltalix.cylavan;

/**
 * This abstract class provides default (empty) methods for each of 
 * the methods defined in the <code>CacheAgentListener</code> interface.
 */
public abstract class CacheAgentAdapter implements CacheAgentListener
{
    /**
     * Called when the cache agent received an item.
     * 
     * @param e CacheAgentEvent object containing parameters of the listener.
     */
    public void itemReceived(CacheAgentEvent e)
    {
    }

    /**
     * Called when the cache agent missed an item.
     * 
     * @param e CacheAgentEvent object containing parameters of the listener.
     */    
    public void itemMissed(CacheAgentEvent e)
    {
    }
}
