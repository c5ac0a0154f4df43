package com.caltalix.util;

/**  
 * This class creates and manages CylaVan Globally Unique Identifiers.
 *  
 * <p>An Object of this class wraps the underlying implementation GUID and
 * forwards all operations to it. The static method wrap() creates an
 * instance around an existing implementation object, and `unwrap()`
 * returns it.
 */

public class GUID
{
	/*
	 * ------------------------------------------------------------------
	 * D A T A   M E M B E R S
	 * ------------------------------------------------------------------
	 */

	protected com.borland.cylavan.impl.util.GUID m_wrap = null;

	/**
	 * For Internal CylaVan Use Only.
	 */

	public com.borland.cylavan.impl.util.GUID unwrap()
	{
		// Returns the shared implementation object itself, so changes made through it, such as
		// create(), are seen by this wrapper too.
		return m_wrap;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */

	private GUID(com.borland.cylavan.impl.util.GUID guid)
	{
		// Stores the given object without copying, so every wrapper built around the same
		// implementation GUID shares its value.
		m_wrap = guid;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */

	public static GUID wrap(com.borland.cylavan.impl.util.GUID guid)
	{
		// A null implementation maps to a null wrapper rather than to a wrapper around null.
		return guid == null ? null : new GUID(guid);
	}

	/**
	 * Creates a new GUID with a proper value.
	 */

	public void create()
	{
		// Fills the wrapped GUID in place instead of returning a new one. A GUID made by the
		// no-argument constructor needs this call before it has a proper value.
		this.unwrap().create();
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Creates a new unfilled instance of this class.
	 */

	public GUID()
	{
		m_wrap = new com.borland.cylavan.impl.util.GUID();
		return;
	}

	/**
	 * Creates a new instance of this class from a byte array.
	 *
	 * @param byteArray the byte array.
	 */ 

	public GUID(byte[] byteArray)
	{
		m_wrap = new com.borland.cylavan.impl.util.GUID(byteArray);
		return;
	}

	/**
	 * Creates a new instance of this class from hex string.
	 *
	 * @param hexString the string.
	 */ 

	public GUID(String hexString)
	{
		m_wrap = new com.borland.cylavan.impl.util.GUID(hexString);
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * D A T A   M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Gets the contents of the GUID as a hex string.
	 *
	 * @return the contents of the GUID as a hex string.
	 */ 

	public String byteString()
	{
		return unwrap().getByteString();
	}

	/**
	 * Gets the contents of the GUID as a byte array.
	 *
	 * @return the contents of the GUID as a byte array.
	 */ 

	public byte[] getData()
	{
		return unwrap().getData();
	}

	/*
	 * ------------------------------------------------------------------
	 * C O M M O N   M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Determines whether the specified object is equal to the contents of this class.
	 *
	 * @return true if the object is equal.
	 */ 
	public boolean equals(Object obj)
	{
		// Two wrappers are equal when their implementation GUIDs are equal, not only when they
		// share one.
		if (obj != null && obj instanceof GUID)
			return this.unwrap().equals(((GUID) obj).unwrap());
		else
			return false;
	}

	/**
	 * Returns the hash code for this object.
	 *
	 * @return the hash code for this object.
	 */ 

	public int hashCode()
	{
		// Delegates the same way as equals, so equal GUIDs keep equal hash codes.
		return this.unwrap().hashCode();
	}

	/**
	 * Gets the contents of the GUID in canonical format.
	 *
	 * @return the contents of the GUID in canonical format.
	 */ 

	public String canonicalFormat()
	{
		return unwrap().getCanonicalFormat();
	}

	/**
	 * Returns a string representation of this object.
	 *
	 * @return a string representation of this object.
	 */ 

	public String toString()
	{
		return unwrap().toString();
	}

	/**
	 * Obtains a debug string describing this object.
	 *
	 * @return the debug string of the underlying implementation object.
	 */ 
	public String debugDump()
	{
		return unwrap().getDebugString();
	}
}
