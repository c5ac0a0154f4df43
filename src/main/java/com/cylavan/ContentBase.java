/*
 * Declares three abstract hooks with no shared state and no call order fixed here; each subclass
 * decides how it reports being saved, flushes, and fills a CheckinRequest.
 */
package com.cylavan;

/**
 * Hooks that Content implementations provide for save state, flushing and checkin request setup.
 */
public abstract class ContentBase
{
    /**
     * Return true if the Content object has been saved.
     * @return true if the Content object has been saved.
     */
    protected abstract boolean isSaved();

    protected abstract void flush();

    /**
     * Sets the preloaded content properties in the given checkin request.
     * @param request The CheckinRequest to modify.
     */
    protected abstract void savePreloadedContentProperties(CheckinRequest request);
}
