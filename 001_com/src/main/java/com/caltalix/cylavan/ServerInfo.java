package com.caltalix.cylavan;

import com.caltalix.cylavan.vts.comm.EncryptionAlgorithm;

/**
 * Contains connection parameters for accessing a CylaVan server.  This class 
 * includes the name of the host on which the server daemon is running, 
 * and the server daemon's port (endpoint) name.  These parameters allow your client 
 * applications to connect with a CylaVan server. ServerInfo objects also can be
 * stored in the ServerList object.
 * @see ServerList
 * @see Server#connect(ServerInfo)
 * @see EncryptionAlgorithm
 *
 */
public class ServerInfo
{
    /**
     * Get the wrapped object this object represents in the pure implementation layer.
     * @return The wrapped implementation object
     */
    public com.borland.cylavan.impl.ServerInfo unwrap()
    {
        // Returns the wrapper's own implementation object, not a copy, so changes made through it
        // are seen by this ServerInfo.
        return m_wrap;
    }

    /**
     * This is a reference to the wrapped object this object represents in the pure implementation layer.
     */
    protected com.borland.cylavan.impl.ServerInfo m_wrap = null;

    // MISC wrappers

    /**
     * Create a wrapper around the given implementation object.
     * @param obj The implementation object to wrap.
     */
    private ServerInfo(com.borland.cylavan.impl.ServerInfo obj)
    {
        // Keeps the given implementation object by reference, so the wrapper and the caller share
        // it from here on.
        m_wrap = obj;
    }

    /**
     * Wrap the given object.
     * @return The wrapped object, or null if the given object is null.
     */
    public static ServerInfo wrap(com.borland.cylavan.impl.ServerInfo obj)
    {
        // Every call builds a new wrapper, so two wraps of one implementation object are different
        // instances. Compare them with equals, not ==.
        try
        {
            if (obj == null)
                return null;
            else
                return new ServerInfo(obj);
        }
        catch (RuntimeException e)
        {
            // Runtime failures from the implementation layer are converted by Server.wrap and
            // rethrown. The public methods of this class follow the same pattern.
            throw Server.wrap(e);
        }
    }

    /**
     * Wrap the given array of objects.
     * @return The wrapped array.
     */
    static ServerInfo[] wrap(com.borland.cylavan.impl.ServerInfo objs[])
    {
        if (objs == null)
            return null;

        // The result has the same length and order as the input. A null element stays null because
        // the single-object wrap maps null to null.
        ServerInfo wraps[] = new ServerInfo[objs.length];
        for (int i = 0; i < objs.length; i++)
        {
            wraps[i] = ServerInfo.wrap(objs[i]);
        }
        return wraps;
    }

    /**
     * Take the parameters given, and produce their unwrapped versions in the implementation layer.
     * @return The unwrapped version.
     */
    static com.borland.cylavan.impl.ServerInfo[] unwrap(ServerInfo objs[])
    {
        // Unlike wrap, this expects a non-null array with no null elements. Either case throws
        // NullPointerException here, outside any Server.wrap translation.
        com.borland.cylavan.impl.ServerInfo unwrap[] = new com.borland.cylavan.impl.ServerInfo[objs.length];
        for (int i = 0; i < objs.length; i++)
            unwrap[i] = objs[i].unwrap();
        return unwrap;
    }

    /**
     * Create a new, empty object.
     * This constructor creates a ServerInfo object with no information.  You use this type
     * of object to fill in a list of server connection parameters manually and then add that 
     * information to a ServerList object.
     */
    public ServerInfo()
    {
      // A fresh implementation object is created, so each empty ServerInfo starts with its own
      // settings.
      m_wrap = new com.borland.cylavan.impl.ServerInfo();
    }

    /**
     * Create a new object that wraps the given object. This is a copy constructor.
     * @param obj The object to wrap, or null.
     * @see #copy
     */
    public ServerInfo(ServerInfo obj)
    {
        try
        {
            // A new implementation object is always built, so the copy and the source never share
            // m_wrap. A null source is handed on as null rather than rejected here.
            m_wrap = new com.borland.cylavan.impl.ServerInfo(obj != null ? obj.unwrap() : null);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Create a shallow copy.
     * Normally this is accomplished with the following constructor:
     * <pre>
     *   ServerInfo obj_copy = new ServerInfo(obj);
     * </pre>
     * @return The new object that's a copy of obj.
     */
    public ServerInfo copy()
    {
        return new ServerInfo(this);
    }

    /**
     * This constructor populates a ServerInfo object with the connection parameters that you supply.
     * @param description The name of the server to connect to. The name doesn't have to
     *                    correspond to the network address of the server. 
     * @param connectionType Indicates the type of network that the server can use. Server constants can 
     *        be used here.
     * @param host The host name by which the server daemon is identified to remote clients.  This 
     *             also is the host on which the CylaVan server daemon process is running.  You can 
     *             enter either an IP address or a host name.
     *             The name of the host that the daemon runs on; this is *not* the repository server
     * @param endpoint The port ID by which CylaVan clients communicate with the CylaVan server.
     * @param compress This is true if you want to compress the data coming over the network, which is 
     *                 recommended for low-bandwidth connections.
     * @param algorithm EncryptionAlgorithm represents the algorithm the network should use to encrypt its data.
     */
    public ServerInfo(String description, int connectionType, String host, String endpoint,
       boolean compress, EncryptionAlgorithm algorithm)
    {
        try
        {
            // The implementation object is assigned before any setter runs, since every later step
            // writes to it.
            m_wrap = new com.borland.cylavan.impl.ServerInfo();
            try
            {
                m_wrap.setDescription(description);
            }
            catch (com.borland.cylavan.impl.DuplicateServerListEntryException e)
            {
                // The constructor declares no checked exception, so a duplicate description is
                // rethrown as an unchecked SDKRuntimeException carrying the localized message.
                throw new SDKRuntimeException(e.getLocalizedMessage());
            }
            m_wrap.setConnectionType(connectionType);
            m_wrap.setHost(host);
            // The endpoint is parsed as a decimal integer, so "49201" becomes 49201. Null or
            // non-numeric text throws NumberFormatException, which the outer handler passes to
            // Server.wrap.
            m_wrap.setPort(new Integer(endpoint));
            m_wrap.setCompression(compress);
            // A null algorithm is forwarded as null instead of being unwrapped.
            m_wrap.setEncryption(algorithm == null ? null : algorithm.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
     }

    /**
     * Get the description for this ServerInfo object.
     * @return The description
     */
    public String getDescription()
    {
        try
        {
            return unwrap().getDescription();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the description for this ServerInfo object.
     * @param description The new description value.
     */
    public void setDescription(String description)
      throws DuplicateServerListEntryException
    {
        try
        {
            unwrap().setDescription(description);
        }
        catch (com.borland.cylavan.impl.DuplicateServerListEntryException e)
        {
            // The implementation exception is converted to this package's
            // DuplicateServerListEntryException, the checked type this method declares.
            throw DuplicateServerListEntryException.wrap(e);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Get the ServerList that owns this object.
     * @return The owner object.
     */
    public ServerList getOwner()
    {
        try
        {
            return ServerList.wrap(unwrap().getOwner());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Get the host name (IP address).
     * @return The host name.
     */
    public String getHost()
    {
        try
        {
            return unwrap().getHost();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the host name (IP address).
     * @param host The new value.
     */
    public void setHost(String host)
    {
        try
        {
            unwrap().setHost(host);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Get the endpoint. An endpoint is the server port number.
     * @return The server port number.
     */
    public String getEndpoint()
    {
        try
        {
            return unwrap().getEndpoint();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the endpoint. An endpoint is the server port number.
     * @param port is the new port number.
     */
    public void setEndpoint(String port)
    {
        try
        {
            // Same parsing rule as the constructor: "49201" sets port 49201, and null or
            // non-numeric text fails with NumberFormatException through Server.wrap. This method
            // and setPort write the same implementation port.
            unwrap().setPort(new Integer(port));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the endpoint. An endpoint is the server port number.
     * @param port The port number.
     */
    public void setPort(int port)
    {
        try
        {
            // Takes the port directly as an int, skipping the string parsing done by setEndpoint.
            unwrap().setPort(port);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Get the endpoint. An endpoint is the server port number.
     * @return The port number.
     */
    public int getPort()
    {
        try
        {
            // Returns the numeric port, whereas getEndpoint returns the endpoint as a string.
            return unwrap().getPort();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Get the encryption algorithm.
     * @return The encryption algorithm.
     * @see #setEncryption
     */
    public EncryptionAlgorithm getEncryption()
    {
        try
        {
            return EncryptionAlgorithm.wrap(unwrap().getEncryption());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the encryption algorithm.
     * <i>Warning</i>: This HAS to be set before you connect. Otherwise it will
     * have no effect.
     * @param algorithm The new encryption algorithm.
     * @see #getEncryption
     */
    public void setEncryption(EncryptionAlgorithm algorithm)
    {
        try
        {
            // A null algorithm reaches the implementation as null. The setting only matters if
            // made before connecting.
            unwrap().setEncryption(algorithm == null ? null : algorithm.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns true if compression is on.
     * @return Is compression on?
     * @see #setCompression
     */
    public boolean isCompression()
    {
        try
        {
            return unwrap().isCompression();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the compression state.
     * <i>Warning</i>: compression has to be set <u>before the connection is established</u> 
     * to take full effect. It can be called afterwards and will have some effect but not 
     * the desired effect since it will change the state of both sides, but will not negotiate.
     * <i>This means you have to call this before you call connect().</i>
     * @param compress Set to true if you want to use compression.
     * @see #isCompression
     */
    public void setCompression(boolean compress)
    {
        try
        {
            unwrap().setCompression(compress);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Get the connection type we are using.
     * @return The connection type that matches one of the
     * Server.CONNECTION_TYPE constants.
     * @see #setConnectionType
     */
    public int getConnectionType()
    {
        try
        {
            return unwrap().getConnectionType();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Set our connection type. This can be changed before we connect.
     * <b>Note</b>: This does n<i>ot</i> change the CylaVan server.
     * Everyone connecting to it must be using the same connection type.
     * @param connectionType The new Connection type selected from
     * the Server.CONNECTION_TYPE constants.
     * @see #getConnectionType
     */
    public void setConnectionType(int connectionType)
    {
        try
        {
            unwrap().setConnectionType(connectionType);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Get the name of the MPX profile for this object.
     * @see #setMPXProfileName
     */
    public String getMPXProfileName()
    {
        try
        {
            return unwrap().getMPXProfileName();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the name of the MPX profile for this object.
     * @see #getMPXProfileName
     */
    public void setMPXProfileName(String mpxProfileName)
    {
      try
      {
          unwrap().setMPXProfileName(mpxProfileName);
      }
      catch (RuntimeException e)
      {
          throw Server.wrap(e);
      }
    }

    /**
     * Set the cache agent address.
     * A non-empty address turns auto-locate of the cache agent off;
     * an empty address turns it on.
     */
    public void setMPXCacheAgentAddress(String address)
    {
      // The address is stored before the auto-locate flag is derived from it, so after this call
      // the flag matches the address. For example, "" gives true, while "host" or even " " gives
      // false. The address must not be null, because its length is read.
      unwrap().setMPXCacheAgentAddress(address);
      // Auto-locate only when no address is given
      setAutoLocateCacheAgent(address.length() == 0);
    }

    /**
     * Return the MPX Cache Agent address that will be used.
     */
    public String getMPXCacheAgentAddress()
    {
        return unwrap().getMPXCacheAgentAddress();
    }

    /**
     * Sets the MPX Cache Agent port.
     * This is a part of the address of the Cache Agent. The address consists of a hostname/ip
     * address and a port number.
     */
    public void setMPXCacheAgentPort(int port)
    {
        unwrap().setMPXCacheAgentPort(port);
    }

    /**
     * Returns the MPX Cache Agent port
     * This is a part of the address of the Cache Agent. The address consists of a hostname/ip
     * address and a port number.
     */
    public int getMPXCacheAgentPort()
    {
        return unwrap().getMPXCacheAgentPort();
    }

     /**
     * Sets the number of MPX Cache Agent threads.
     */
    public void setMPXCacheAgentThreadCount(int count)
    {
        unwrap().setMPXCacheAgentThreadCount(count);
    }

    /**
     * Returns the number of MPX Cache Agent threads.
     */
    public int getMPXCacheAgentThreadCount()
    {
        return unwrap().getMPXCacheAgentThreadCount();
    }

    /**
     * Determines whether the Cache Agent optimizes the uploading and downloading of file contents.
     */
    public boolean getEnableCacheAgentForFileContent()
    {
        return unwrap().getEnableCacheAgentForFileContent();
    }

    /**
     * Setting this to true will enable the Cache Agent to manage file transfer optimization.
     * When true, the Cache Agent optimizes the uploading and downloading of file contents.
     */
    public void setEnableCacheAgentForFileContent(boolean enableVMA)
    {
        unwrap().setEnableCacheAgentForFileContent(enableVMA);
    }

    /**
     * Determines whether the Cache Agent optimizes the communication of object properties.
     */
    public boolean getEnableCacheAgentForObjectProperties()
    {
        return unwrap().getEnableCacheAgentForObjectProperties();
    }

    /**
     * Setting this to true will enable the Cache Agent to manage object properties optimization.
     * When true, the Cache Agent optimizes the sending and receiving of object properties.
     */
    public void setEnableCacheAgentForObjectProperties(boolean enableCacheAgentForObjectProperties)
    {
        unwrap().setEnableCacheAgentForObjectProperties(enableCacheAgentForObjectProperties);
    }
    
    
    /**
     * Whether the cache agent is located automatically.
     * <br/>
     * @return - Whether the cache agent auto-locate feature is enabled
     */
    public boolean getAutoLocateCacheAgent()
    {
        return unwrap().getAutoLocateCacheAgent();
    }
    
    /**
     * This setting will enable a Cache Agent feature. The Cache Agent's address
     * and port numbers do not need to be set as they will be automatically retrieved from the server.
     * <br/>
     * @param autoLocate - Whether the cache agent auto-locate feature is enabled
     */
    public void setAutoLocateCacheAgent(boolean autoLocate)
    {
        // setMPXCacheAgentAddress also writes this flag, so a later address change overrides a
        // value set here.
        unwrap().setAutoLocateCacheAgent(autoLocate);
    }
    
    /**
    * This setting will enable the object properties feature. Setting this field to true forces object properties
    * feature ON even when an older Cache Agent is used.
    * <br/>
    * @return - Whether to always enable an older cache agent for object properties optimization.
    */
    public boolean getAlwaysEnableCacheAgentForObjectProperties() {
        return unwrap().getAlwaysEnableCacheAgentForObjectProperties();
    }
    
    /**
    * This setting will enable the object properties feature. Setting this field to true forces object properties
    * feature ON even when an older Cache Agent is used.
    * <br/>
    * @param enableCacheAgentForObjectProperties  - Whether to always enable an older cache agent for object properties optimization.
    */
    public void setAlwaysEnableCacheAgentForObjectProperties(boolean enableCacheAgentForObjectProperties)
    {
        unwrap().setAlwaysEnableCacheAgentForObjectProperties(enableCacheAgentForObjectProperties);
    }

    /**
     * Get a description of this object.
     * @return Same as {@link #getDescription}.
     * @see #getDescription
     */
    public String toString()
    {
        try
        {
            // Returns the same value as getDescription, so printing a ServerInfo shows its
            // description.
            return unwrap().getDescription();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Get a debug dump of this object.
     * @return String containing all available information
     *    about this ServerInfo.
     */
    public String toDebugString()
    {
        try
        {
            return unwrap().getDebugString();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Overrides the default Object equals() method.
     * @see #isEqualTo
     */
    public boolean equals(Object obj)
    {
        try
        {
            if (!(obj instanceof ServerInfo))
                return false;
            // Equality and hashCode both delegate to the wrapped object, so two wrappers around
            // equal implementation objects compare equal and hash alike.
            return unwrap().equals(((ServerInfo)obj).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Typed version of {@link #equals}.
     * @see #equals
     */
    public boolean isEqualTo(ServerInfo obj)
    {
        try
        {
            // obj is already typed as ServerInfo, so this test only rejects null, returning false
            // instead of throwing.
            if (!(obj instanceof ServerInfo))
                return false;
            // Uses the implementation's typed comparison rather than its equals.
            return unwrap().isEqualTo(obj.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Overrides the default Object hashcode().
     * @return Hash code.
     */
    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

}
