/*
 * Keeps per-server cache state: a reference count with a last-referenced stamp, a counter that
 * issues increasing timestamps, and an optional MPX client. enableMPX gets a client from the
 * subclass's newMPXClient, starts it and marks every entry dirty through setAllDirty. disableMPX,
 * also reached through discard, stops the client and drops it. The status accessors and the ping
 * read the client field once into a local, so a disable between the null check and the call cannot
 * hand them null.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EventHandlerProfile;
import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;

public abstract class CacheManager {
    private int m_referenceCount = 0;
    private long m_lastReferenced = 0;

    /**
     * Guarded by m_timestampLock rather than by this object, so issuing timestamps never waits on
     * enableMPX or disableMPX.
     */
    private long m_timestamp = 0;
    private Object m_timestampLock = new Object();

    private Server m_server = null;

    public MPXClient m_MPXClient = null;

    /**
     * Both overloads ignore their argument and answer only whether the client is running.
     */
    public boolean useMPX(Cache cache) {
        return isMPXRunning();
    }

    public boolean useMPX(long timestamp) {
        return isMPXRunning();
    }

    /**
     * Pre-increments, so the first call returns 1.
     */
    public long getTimestamp() {
        synchronized (m_timestampLock) {
            return ++m_timestamp;
        }
    }

    public CacheManager(Server server) {
        m_server = server;
    }

    public abstract void setAllDirty();

    public abstract MPXClient newMPXClient(Server server, EventHandlerProfile profile)
            throws MPXException;

    public int addRef() {
        return ++m_referenceCount;
    }

    /**
     * A count below zero means more releases than addRef calls, and it is reported to
     * Assert.internalError.
     */
    public int release() {
        --m_referenceCount;
        if (m_referenceCount < 0) {
            Assert.internalError("CacheManager.release()");
        }
        return m_referenceCount;
    }

    public int getReferenceCount() {
        return m_referenceCount;
    }

    public void setLastReferenced(long lastReferenced) {
        m_lastReferenced = lastReferenced;
    }

    public long getLastReferenced() {
        return m_lastReferenced;
    }

    public void discard() {
        disableMPX();
    }

    public synchronized void enableMPX(Server server, EventHandlerProfile profile) throws MPXException {
        // Start and setAllDirty run only while no started client exists; this method and
        // disableMPX() share this object's lock, so only one caller creates and starts the client.
        if (!isMPXEnabled()) {
            // An existing client that is not started is restarted instead of replaced.
            if (m_MPXClient == null) {
                m_MPXClient = newMPXClient(server, profile);
            }
            m_MPXClient.start();
            setAllDirty();
        }
    }

    public boolean isMPXEnabled() {
        MPXClient client = m_MPXClient;
        return client != null ? client.isStarted() : false;
    }

    public boolean isMPXRunning() {
        MPXClient client = m_MPXClient;
        return client != null ? client.isRunning() : false;
    }

    public EventHandlerProfile getMPXProfile() {
        MPXClient client = m_MPXClient;
        return client != null ? client.getProfile() : null;
    }

    public void pingMPXServer() throws MPXException {
        MPXClient client = m_MPXClient;
        if (client != null) {
            client.ping();
        }
        else {
            MPXEvent.throwNotConnectedException(m_server);
        }
    }

    /**
     * The field is cleared even when stop throws, so a later enableMPX builds a fresh client.
     */
    public synchronized void disableMPX() {
        MPXClient client = m_MPXClient;
        if (client != null) {
            try {
                client.stop();
            }
            catch (MPXException e) {
                // Ignore.
            }
            m_MPXClient = null;
        }
    }

    public Server getServer() {
        return m_server;
    }

    public void setServer(Server server) {
        m_server = server;
    }

}
