/*
 * Four callbacks, for a view member being added, changed, moved or removed; each receives the
 * event holding the member proxy.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache viewMember events.
 */
public interface WebCacheViewMemberListener extends EventListener
{
    void viewMemberAdded(WebCacheViewMemberEvent event);

    void viewMemberChanged(WebCacheViewMemberEvent event);

    void viewMemberMoved(WebCacheViewMemberEvent event);

    void viewMemberRemoved(WebCacheViewMemberEvent event);
}
