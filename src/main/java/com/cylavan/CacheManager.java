package com.cylavan;

import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;

abstract class CacheManager
{
    private static boolean DEBUG = false;
    public CacheManager(Server server)
    {
        m_server = server;
        m_timestampSync = new Object();
    }


    // reference counting
    private int m_referenceCount = 0;

    private long m_lastReferenced = 0;

    private long m_timestamp = 0;
    private Object m_timestampSync;
    public long getTimestamp()
	{
	    long ret;
	    synchronized(m_timestampSync)
	    {
            ret = ++m_timestamp;
	    }
		return ret;
	}

    public boolean useMPX(Cache cache)
    {
        return isMPXRunning();
    }

    public boolean useMPX(long objectID)
    {
        return isMPXRunning();
    }


    public abstract void setAllDirty();


    public int addRef()
    {
        if (DEBUG) System.out.println("addref: " + m_referenceCount);
        return ++m_referenceCount;
    }

    public int release()
    {
        m_referenceCount--;
        if (DEBUG) System.out.println("release: " + m_referenceCount);

        if (m_referenceCount < 0)
        {
            Assert.internalError("CacheManager.release()");
        }

        return m_referenceCount;
    }

    public int getReferenceCount()
    {
        return m_referenceCount;
    }

    public void setLastReferenced(long datum)
    {
        m_lastReferenced = datum;
    }

    public long getLastReferenced()
    {
        return m_lastReferenced;
    }

    /**
     * Drops the multiplexor connection of a manager that leaves the pool.
     */
    public void discard()
    {
        disableMPX();
    }

    /////////////////////
    // Multiplexor API //
    /////////////////////

    private boolean m_enableMPXImpersonation;

    /**
     * This method will enable a multiplexor connection for getting
     * change notifications for this object type. If a multiplexor
     * connection has already been enabled, the call does nothing.
     * @param server server that the connection is to be established with
     * @param profile MPXClient profile that specifies the contract for this
     * multiplexor connection
     * @exception MPXException If the multiplexor connection cannot be established.
     * @see #disableMPX
     */
    public void enableMPX(Server server, EventHandlerProfile profile) throws MPXException
    {
        if (m_enableMPXImpersonation) return;

        if ( ! isMPXEnabled() )
        {
        	// Double-checked creation so only one client is made under concurrent calls.
        	if ( m_MPXClient == null )
        	{
        		synchronized ( this )
        		{
	        		if ( m_MPXClient == null )
	        		{
			        	m_MPXClient = newMPXClient(server, profile);
	        		}
        		}
        	}
            m_MPXClient.start();
            setAllDirty();
        }
    }


    /**
     * @exclude
     * Mark this CacheManager as "enabled" for the purpose of pretending
     * to enable a multiplexor connection.
     */
    void enableMPXImpersonation(boolean enable)
    {
        m_enableMPXImpersonation = enable;
    }

    public void enableViewSpecificMPXSubjects(int viewId)
            throws MPXException
    {
        if (isMPXEnabled() && m_MPXClient != null)
            m_MPXClient.enableViewSpecificSubjects(viewId);
    }

    public void disableViewSpecificMPXSubjects(int viewId)
            throws MPXException
    {
        if (isMPXEnabled() && m_MPXClient != null)
            m_MPXClient.disableViewSpecificSubjects(viewId);
    }



    /**
     * Inquire whether a multiplexor connection has been established
     * for this object type. Note that the value returned by isMPXEnabled()
     * may be "stale". For instance, the network connection to the server
     * may have been lost, or the instantiating Server object may have been
     * disconnected, or the multiplexor connection may have otherwise been killed,
     * for example by the server.
     * @return boolean TRUE if a multiplexor connection has been established
     * for this object type, and FALSE otherwise.
     */
    public boolean isMPXEnabled()
    {
        if (m_enableMPXImpersonation) return true;
        MPXClient client;
        if ((client = m_MPXClient) != null)
        {
            return client.isStarted();
        }
        else
            return false;
    }

    /**
    * @return boolean TRUE if the multiplexor connection for this
    * object type is in a state available to do things like send MPX
    * commands to the server.
    */
    public boolean isMPXRunning()
    {
        if (m_enableMPXImpersonation) return true;
        MPXClient client;
        if ((client = m_MPXClient) != null)
        {
            return client.isRunning();
        }
        else
            return false;
    }

    /**
    * @return EventHandlerProfile the MPXClient profile being used by the multiplexor
    * connection for this object type.
    * NULL is returned if there is no multiplexor connection for this
    * object type.
    */
    public EventHandlerProfile getMPXProfile()
    {
        MPXClient client;
        if ((client = m_MPXClient) != null)
            return client.getProfile();
        else
            return null;
    }

    /**
    * Sends a NOOP command to the multiplexor connection to keep it alive.
    * @throws MPXException if there is no multiplexor connection or the ping fails.
    */
    public void pingMPXServer()
            throws MPXException
    {
        if (m_enableMPXImpersonation) return;

        MPXClient client = m_MPXClient;
        if (client != null)
        {
            client.ping();
        }
        else
        {
            MPXEvent.throwNotConnectedException();
        }
    }

    /**
    * Disconnect the multiplexor connection for this object.
    * Any queued and/or ongoing change notifications for this
    * object type may be canceled.
    * @see #enableMPX
    */
    public void disableMPX()
    {
        MPXClient client = m_MPXClient;
        m_MPXClient = null;
        if (client != null)
        {
            try
            {
                client.stop();
            }
            catch (MPXException ignore)
            {
            }
            client.kill();
        }
        killEventQueue();
    }

    /**
     * Kills the event queue; called by disableMPX().
     */
    protected abstract void killEventQueue();

    // Prefer the MPX client's server while it is connected.
    public Server getServer()
    {
        Server server = null;
        MPXClient client = m_MPXClient;

        if (client != null)
            server = client.getStServer();

        if (server != null && server.isConnected())
        {
            return server;
        }
        else
        {
            return m_server;
        }
    }

    public void setServer(Server server)
    {
        m_server = server;
    }

    /** The associated server */
    private Server m_server;

    public volatile MPXClient m_MPXClient = null;


    /* Factory method so that subclasses can create their own MPXClient.
     */
    public abstract MPXClient newMPXClient(Server server, EventHandlerProfile profile) throws MPXException;
}
