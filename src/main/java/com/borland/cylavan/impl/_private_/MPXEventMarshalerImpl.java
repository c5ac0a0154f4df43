/*
 * Abstract marshaler base whose event queue comes from the Server given at construction.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;

abstract class MPXEventMarshalerImpl implements MPXEventMarshaler {
    Server m_server = null;

    public MPXEventMarshalerImpl(Server server) {
        m_server = server;
    }

    /**
     * Queries the server on each call; nothing is cached here.
     */
    public MPXEventQueue getEventQueue() {
        return m_server.getEventQueue();
    }
}
