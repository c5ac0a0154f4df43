package com.caltalix.cylavan;

/**
 * A default implementation of the {@link LinkUpdateListener} interface.  This class allows the
 * user to complete/override the implementation of {@link LinkUpdateListener} while abiding by
 * contract.
 */
public class LinkUpdateAdapter implements LinkUpdateListener
{
    /**
     * Empty implementation that accepts the link event without doing any work.
     */
    public void linkAdded( LinkUpdateEvent e )
    {
        // Accept this event w/o doing anything.
    }

    /**
     * Empty implementation that accepts the link event without doing any work.
     */
    public void linkChanged( LinkUpdateEvent e )
    {
        // Accept this event w/o doing anything.
    }

    /**
     * Empty implementation that accepts the link event without doing any work.
     */
    public void linkRemoved( LinkUpdateEvent e )
    {
        // Accept this event w/o doing anything.
    }
}
