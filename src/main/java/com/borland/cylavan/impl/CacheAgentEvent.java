package com.borland.cylavan.impl;

import java.util.EventObject;

/**
 * An object of this class describes an event pertaining to caching.
 * This information is provided to objects implementing the CacheAgentListener
 * interface.
 * <p>
 */
public final class CacheAgentEvent extends EventObject
{

	/**
	 * This field is public and writable, so both getIsObjectPropertyContent and getIsFileContent
	 * reflect any direct change to it.
	 */
	public boolean m_isObjectPropertyContent = true;
	private long m_bytesReceived = 0;
	private int m_executionTime = 0;
	private int m_itemID = -1;
	private Type m_type = null;
	private Property[] m_missingProperties = null;
	
	CacheAgentEvent(boolean isObjectPropertyContent, Item old, 
		long bytesReceived, int executionTime, Property[] missingProperties)
	{
		// EventObject rejects a null source, so an empty string stands as the source. Listeners
		// get the item through getItemID and getType.
		super("");
		m_isObjectPropertyContent = isObjectPropertyContent;
		// old must not be null. Only its ID and type are kept, not the item itself.
		m_itemID = old.getItemID();
		m_type = old.getType();
		m_bytesReceived = bytesReceived;
		m_executionTime = executionTime;
		m_missingProperties = missingProperties;
	}
	

	/**
	 * This method will always return true if <code>getIsFileContent</code>
	 * returns false, and vice versa.
	 * 
	 * @return true if the event represents object property content,
	 * false if it represents file content
	 */
	public boolean getIsObjectPropertyContent()
	{
		return m_isObjectPropertyContent;	
	}

	/**
	 * This method will  always return true if <code>getIsObjectPropertyContent</code>
	 * returns false, and vice versa.
	 * 
	 * @return true if the event represents file content, false if it
	 * represents object property content
	 */
	public boolean getIsFileContent()
	{
		return !getIsObjectPropertyContent();	
	}

	/**
	 * Gets the ID of the item whose content was received or missed.
	 */
	public int getItemID()
	{
		return m_itemID;
	}
	
	/**
	 * Gets the type of the item whose content was received or missed.
	 */
	public Type getType()
	{
		return m_type;
	}
	
	/**
	 * Gets the total number of bytes received from the server and/or cache
	 * agent(s).
	 */
	public long getBytesReceived()
	{
		return m_bytesReceived;
	}
	
	/**
	 * Gets the amount of time spent in retrieving this object property
	 * or file content from a cache agent and/or the server.
	 */
	public int getExecutionTime()
	{
		return m_executionTime;
	}
	
	/**
	 * Gets the properties that could not be provided by the cache agent.
	 * 
	 * @return an array containing the property descriptors for all properties
	 * that should have been returned by the cache agent but weren't, or null
	 * if none were given.
	 */
	public Property[] getMissingProperties()
	{
		return m_missingProperties;
	}
	
	public String getDebugString()
	{
		StringBuffer buff = null;
		
		String separator = System.getProperty("line.separator");
		String str = "isObjectPropertyContent: " + m_isObjectPropertyContent;
		str += (separator + "itemid: " + m_itemID);
		str += (separator + "type: " + m_type.getDisplayName());
		str += (separator + "bytes received: " + m_bytesReceived);
		str += (separator + "execution time: " + m_executionTime);
		str += (separator + "missing properties: ");
		
		// With no missing properties, nothing follows the label. Otherwise each name ends with
		// ';', as in "A;B;".
		if (m_missingProperties != null)
		{
			for (int i = 0; i < m_missingProperties.length; i++)
			{
				str +=(m_missingProperties[i].getDisplayName() + ";");
			}
		}
		return str;
	}
	
	public String toString()
	{
		return getDebugString();
	}
}
