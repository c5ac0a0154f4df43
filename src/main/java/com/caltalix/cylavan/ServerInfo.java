package com.caltalix.cylavan;

import com.caltalix.cylavan.vts.comm.EncryptionAlgorithm;

/** This class represents a single CylaVan server connection.  You connect to
  *  multiple CylaVan servers by using a ServerSet to contain ServerInfo objects.
  * 
  * Fields:
  *    ConnectionType - Use ConnTypeSocket or ConnTypeHTTP.
  *    Compression - use compress the data over the wire.
  *    Encryption - Specifies which algorithm is used to encrypt data over the wire.
  */
public class ServerInfo {
	/**
	 * Get underlying com.borland.cylavan.impl.ServerInfo instance.
	 * @exclude from public view
	 */
	public com.borland.cylavan.impl.ServerInfo unwrap() {
		return m_wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerInfo instance.
	 * @exclude from public view
	 */
	private ServerInfo(com.borland.cylavan.impl.ServerInfo wrap) {
		m_wrap = wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerInfo instance.
	 * @exclude from public view
	 */
	public static ServerInfo wrap(com.borland.cylavan.impl.ServerInfo wrap) {
		try {
			// Every public member follows this pattern: runtime failures from the implementation
			// are converted by Server.wrap before they reach the caller.
			return (wrap == null) ? null : new ServerInfo(wrap);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Wrap around an array of com.borland.cylavan.impl.ServerInfo instances.
	 * @exclude from public view
	 */
	static ServerInfo[] wrap(com.borland.cylavan.impl.ServerInfo[] wrap) {
		// A null array becomes an empty array, never null. Null elements stay null, because the
		// single-object wrap maps null to null.
		if (wrap == null)
			return new ServerInfo[0];
		ServerInfo[] result = new ServerInfo[wrap.length];
		for (int i = 0; i < wrap.length; i++)
			result[i] = ServerInfo.wrap(wrap[i]);
		return result;
	}

	/**
	 * Unwrap an array of com.caltalix.cylavan.ServerInfo instances.
	 * @exclude from public view
	 */
	static com.borland.cylavan.impl.ServerInfo[] unwrap(ServerInfo[] wrap) {
		// Unlike the wrapping direction, neither a null array nor a null element is accepted;
		// either one throws NullPointerException.
		com.borland.cylavan.impl.ServerInfo[] result = new com.borland.cylavan.impl.ServerInfo[wrap.length];
		for (int i = 0; i < wrap.length; i++)
			result[i] = wrap[i].unwrap();
		return result;
	}

	/**
	  * Create a default ServerInfo with place-holder data in standard mode.
	  */
	public ServerInfo() {
		m_wrap = new com.borland.cylavan.impl.ServerInfo();
	}

	/**
	  * Create a ServerInfo from another one, copying field values.
	  * @param other   the other ServerInfo to copy from
	  */
	public ServerInfo(ServerInfo other) {
		try {
			// A null source is passed to the implementation as null instead of being rejected
			// here.
			this.m_wrap = new com.borland.cylavan.impl.ServerInfo((other != null) ? other.unwrap() : null);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * A convenience method to call the ServerInfo constructor with the same
	  * ServerInfo object as an argument, in order to copy the fields.
	  * @return a new ServerInfo instance copied from this instance
	  */
	public ServerInfo copy() {
		// Returns a separate wrapper and implementation object. isEqualTo is the content
		// comparison to use against the original.
		return new ServerInfo(this);
	}

	/**
	  * Construct a ServerInfo with the supplied parameters.
	  * 
	  * @param description    Server name for display to users
	  * @param connectionType one of ServerInfo.ConnTypeHTTP or ServerInfo.ConnTypeSocket
	  * @param host           Your server address
	  * @param port           Your server port, if applicable
	  * @param compression    True to enable compression
	  * @param encryption     The algorithm used to encrypt network traffic
	  */
	public ServerInfo(
		String description,
		int connectionType,
		String host,
		String port,
		boolean compression,
		EncryptionAlgorithm encryption) {
		try {
			this.m_wrap = new com.borland.cylavan.impl.ServerInfo();
			try {
				// The description is set first. This constructor declares no checked exceptions,
				// so a duplicate description is rethrown as an unchecked SDKRuntimeException.
				m_wrap.setDescription(description);
			}
			catch (com.borland.cylavan.impl.DuplicateServerListEntryException e) {
				throw new SDKRuntimeException(e.getLocalizedMessage());
			}
			m_wrap.setConnectionType(connectionType);
			m_wrap.setHost(host);
			// The port string is parsed as a decimal integer, for example "49201" becomes 49201. A
			// null or non-numeric value throws NumberFormatException, which the outer catch passes
			// to Server.wrap.
			m_wrap.setPort(new Integer(port));
			m_wrap.setCompression(compression);
			// A null algorithm is forwarded as null instead of being unwrapped.
			m_wrap.setEncryption((encryption == null) ? null : encryption.unwrap());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * This provides a convenient name for this server.  It must be unique within
	  * your ServerSet.
	  * 
	  *@return the name of the server
	  */
	public String getDescription() {
		try {
			return unwrap().getDescription();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * This provides a convenient name for this server.  It must be unique within
	  * your ServerSet.
	  * 
	  * @exception com.caltalix.cylavan.DuplicateServerListEntryException
	  *    if the new description is not unique
	  */
	public void setDescription(String description) throws DuplicateServerListEntryException {
		try {
			unwrap().setDescription(description);
		}
		catch (com.borland.cylavan.impl.DuplicateServerListEntryException e) {
			// A duplicate description reaches callers as the public
			// DuplicateServerListEntryException that this method declares.
			throw DuplicateServerListEntryException.wrap(e);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Get the ServerSet to which this ServerInfo is attached, if any.  This can be null
	  * if the ServerInfo is not attached to any ServerSet.
	  * 
	  * @return the ServerSet that owns the ServerInfo
	  */
	public ServerList getOwner() {
		try {
			// ServerList.wrap maps a null owner to null, so an unattached entry returns null
			// rather than throwing.
			return ServerList.wrap(unwrap().getOwner());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * This is the network name or address of the CylaVan server you wish to
	  * attach to.
	  * 
	  * @return network name or address of the CylaVan server
	  */
	public String getHost() {
		try {
			return unwrap().getHost();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * This is the network name or address of the CylaVan server
	  * 
	  * @param host    the new server address to set
	  */
	public void setHost(String host) {
		try {
			unwrap().setHost(host);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @deprecated use getPort
	  */
	public String getEndpoint() {
		try {
			return unwrap().getEndpoint();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Change the endpoint; the value is parsed and stored as the port.
	  * @deprecated use setPort.
	  * 
	  * @param endpoint    the port number as a string
	  */
	public void setEndpoint(String endpoint) {
		try {
			// Parsed the same way as the constructor's port, for example "1024" becomes 1024.
			// Non-numeric text fails with NumberFormatException through Server.wrap.
			unwrap().setPort(new Integer(endpoint));
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Change the ServerInfo port.
	  * @param port  the new port to set
	  */
	public void setPort(int port) {
		try {
			unwrap().setPort(port);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return the TCP port to connect to if ConnectionType is ServerInfo.ConnTypeSocket
	  */
	public int getPort() {
		try {
			return unwrap().getPort();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Get the data encryption algorithm you wish to use, visible only to
	  * CylaVan servers that also have TLS (SSL) encryption correctly configured.
	  * 
	  * @return the protocol used for encryption
	  */
	public EncryptionAlgorithm getEncryption() {
		try {
			return EncryptionAlgorithm.wrap(unwrap().getEncryption());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Set the data encryption algorithm you wish to use, visible only to
	  * CylaVan servers that also have TLS (SSL) encryption correctly configured.
	  * 
	  * @param algorithm   protocol string value for encryption
	  */
	public void setEncryption(EncryptionAlgorithm algorithm) {
		try {
			unwrap().setEncryption((algorithm == null) ? null : algorithm.unwrap());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return true if this ServerInfo has compression enabled
	  */
	public boolean isCompression() {
		try {
			return unwrap().isCompression();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Set the state of compression in this ServerInfo.
	  */
	public void setCompression(boolean compression) {
		try {
			unwrap().setCompression(compression);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return an integer flag indicating the connection type of this
	  * ServerInfo.  The value is one of ServerInfo.ConnTypeHTTP or
	  * ServerInfo.ConnTypeSocket.
	  */
	public int getConnectionType() {
		try {
			return unwrap().getConnectionType();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Set the connection type to use for this ServerInfo.
	  * @param ct the connection type flag
	  */
	public void setConnectionType(int ct) {
		try {
			unwrap().setConnectionType(ct);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Answer the multiplexor (MPX) profile name for this ServerInfo.  This
	  * string, if non-null, specifies the configuration name from the
	  * multiplexor's .cfg file that specifies a service configuration.
	  * @return partial path, file name and service configuation name of the
	  * MPX config file to use
	  */
	public String getMPXProfileName() {
		try {
			return unwrap().getMPXProfileName();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Store the name of the multiplexor (MPX) profile for this ServerInfo.  This
	  * string, if non-null, specifies the configuration name from the
	  * multiplexor's config file that specifies a service configuration.
	  */
	public void setMPXProfileName(String profileName) {
		try {
			unwrap().setMPXProfileName(profileName);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Method setMPXCacheAgentAddress.
	 * An empty address turns on automatic cache agent location.
	 * @param address
	 */
	public void setMPXCacheAgentAddress(String address) {
		// The address is stored first and auto-location is then set from it: empty turns
		// auto-location on and any other text turns it off. This overrides an earlier
		// setAutoLocateCacheAgent call, so call that afterwards to combine the two settings.
		unwrap().setMPXCacheAgentAddress(address);
		setAutoLocateCacheAgent(address.length() == 0);
	}

	/**
	 * Method getMPXCacheAgentAddress.
	 * @return set cache agent address.
	 */
	public String getMPXCacheAgentAddress() {
		// These cache-agent accessors call the implementation directly without the Server.wrap
		// conversion, so its runtime exceptions reach callers unchanged.
		return unwrap().getMPXCacheAgentAddress();
	}

	/**
	 * Method setMPXCacheAgentPort.
	 * @param port
	 */
	public void setMPXCacheAgentPort(int port) {
		unwrap().setMPXCacheAgentPort(port);
	}

	/**
	 * Method getMPXCacheAgentPort.
	 * @return set cache agent port.
	 */
	public int getMPXCacheAgentPort() {
		return unwrap().getMPXCacheAgentPort();
	}

	/**
	 * Method setMPXCacheAgentThreadCount.
	 * @param threadCount - number of connections 
   * for asynchronous operations
	 */
	public void setMPXCacheAgentThreadCount(int threadCount) {
		unwrap().setMPXCacheAgentThreadCount(threadCount);
	}
	
	/**
	 * Method getMPXCacheAgentThreadCount.
	 * See setMPXCacheAgentThreadCount
	 */
	public int getMPXCacheAgentThreadCount() {
		return unwrap().getMPXCacheAgentThreadCount();		
	}

	/**
	 * Method getEnableCacheAgentForFileContent.
	 * See setEnableCacheAgentForFileContent.
	 */
	public boolean getEnableCacheAgentForFileContent() {
		return unwrap().getEnableCacheAgentForFileContent();	
	}

	/**
	 * Method setEnableCacheAgentForFileContent.
	 * Should we use cache agent for file content operations.
	 * @param enable
	 */
	public void setEnableCacheAgentForFileContent(boolean enable) {
		unwrap().setEnableCacheAgentForFileContent(enable);
	}
	
	/**
	 * Method getEnableCacheAgentForObjectProperties.
	 * See setEnableCacheAgentForObjectProperties.
	 */
	public boolean getEnableCacheAgentForObjectProperties() {
		return unwrap().getEnableCacheAgentForObjectProperties();	
	}
	
	/**
	 * Method setEnableCacheAgentForObjectProperties.
	 * Should we use cache agent for objects operations.
	 * @param enable
	 */
	public void setEnableCacheAgentForObjectProperties(boolean enable) {
		unwrap().setEnableCacheAgentForObjectProperties(enable);
	}

	/**
	 * Method getAutoLocateCacheAgent.
	 * See setAutoLocateCacheAgent.
	 */
	public boolean getAutoLocateCacheAgent() {
		return unwrap().getAutoLocateCacheAgent();
	}

	/**
	 * Method setAutoLocateCacheAgent.
	 * Should we use auto locate cache agent.
	 * @param autoLocate
	 */
	public void setAutoLocateCacheAgent(boolean autoLocate) {
		unwrap().setAutoLocateCacheAgent(autoLocate);		
	}

	/**
	 * Method getAlwaysEnableCacheAgentForObjectProperties.
	 * See setAlwaysEnableCacheAgentForObjectProperties
	 */
	public boolean getAlwaysEnableCacheAgentForObjectProperties() {
		return unwrap().getAlwaysEnableCacheAgentForObjectProperties();
	}
	
	/**
	 * Method setAlwaysEnableCacheAgentForObjectProperties.
	 * Should we always use cache agent for objects operations.
	 * This setting is meaningful only when cache agent is
	 * globally activated (see setEnableCacheAgentForObjectProperties)
   * 
   * @param enabled - When set to true, and if cache agent is globally 
   * activated, all subsequent object property operations will use 
   * cache agent as implicit asynchronous receiver.
	 */
	public void setAlwaysEnableCacheAgentForObjectProperties(boolean enabled) {
		unwrap().setAlwaysEnableCacheAgentForObjectProperties(enabled);
	}
	

	/**
	  * @return a readable serverinfo description
	  */
	public String toString() {
		try {
			// Returns only the description, so two entries with the same description print
			// identically; toDebugString gives the full field dump.
			return unwrap().getDescription();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Return a dump of the stored data.
	  *  
	  * @return stored data
	  */
	public String toDebugString() {
		try {
			return unwrap().getDebugString();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return true if this ServerInfo is is the same object as another ServerInfo
	  * @exclude from public view
	  */
	public boolean equals(Object other) {
		try {
			if (!(other instanceof ServerInfo))
				return false;
			// Defers to the implementation's equals, consistent with hashCode below.
			// Field-by-field content comparison is isEqualTo.
			return unwrap().equals(((ServerInfo) other).unwrap());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * @return true if this ServerInfo has the same content as another ServerInfo
	  */
	public boolean isEqualTo(ServerInfo other) {
		try {
			// A null argument fails on other.unwrap() inside the try block, so the resulting
			// NullPointerException is converted by Server.wrap.
			return unwrap().isEqualTo(other.unwrap());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Calculate a hash code for this ServerInfo.
	  *
	  * @return the calculated hash code value
	  * @exclude from public view
	  */
	public int hashCode() {
		try {
			return unwrap().hashCode();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Assigned only by the constructors. Every accessor reads it through unwrap().
	 */
	protected com.borland.cylavan.impl.ServerInfo m_wrap = null;

}
