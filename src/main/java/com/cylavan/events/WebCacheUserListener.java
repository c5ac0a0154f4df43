/*
 * Three callbacks, for a user being added, changed or deleted, each given the user proxy's event.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache user events.
 */
public interface WebCacheUserListener extends EventListener
{
    void userAdded(WebCacheUserEvent event);

    void userChanged(WebCacheUserEvent event);

    void userDeleted(WebCacheUserEvent event);
}
