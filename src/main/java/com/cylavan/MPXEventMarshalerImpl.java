/*
 * Builds on the cache manager taken from the server, which supplies both the server and the event
 * queue. A null server leaves everything derived from it null.
 */
package com.cylavan;

import java.util.EventListener;
import java.util.Hashtable;

/**
 * Base of the event marshalers: the registered listeners (each a key mapped to itself) and the
 * cache manager of the server, whose event queue delivers the events.
 */
abstract class MPXEventMarshalerImpl implements MPXEventMarshaler {
    /**
     * Each listener is stored as both key and value, so containsKey tests registration;
     * hasListener locks this object while it reads the table.
     */
    protected final Hashtable m_listeners = new Hashtable();
    protected final Server_CacheManager m_cacheManager;

    MPXEventMarshalerImpl(Server server) {
        // With no server the cache manager stays null, so getServer and getEventQueue both return
        // null.
        m_cacheManager = (server == null) ? null : server.getServerCacheManager();
    }

    /**
     * The server whose events are marshaled, or null when there is none.
     */
    Server getServer() {
        return (m_cacheManager == null) ? null : m_cacheManager.getServer();
    }

    /**
     * Whether the listener is registered here (listeners are their own keys).
     */
    public synchronized boolean hasListener(EventListener listener) {
        return m_listeners.containsKey(listener);
    }

    public MPXEventQueue getEventQueue() {
        return (m_cacheManager == null) ? null : m_cacheManager.getEventQueue();
    }
}
