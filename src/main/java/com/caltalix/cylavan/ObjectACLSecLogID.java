package com.caltalix.cylavan;

/**
 * This class is a container for a class and object ID pair.
 * It is used to identify commands in the security log.
 */
public class ObjectACLSecLogID
{
	protected com.borland.cylavan.impl.ObjectACLSecLogID m_wrap = null;
	/** 
	 * @exclude
	 */
	public com.borland.cylavan.impl.ObjectACLSecLogID unwrap() { return m_wrap; }

	/**
	 * Private, so wrap is the only way to build one.
	 */
	private ObjectACLSecLogID(com.borland.cylavan.impl.ObjectACLSecLogID impl)
	{
		m_wrap = impl;
	}

	public static ObjectACLSecLogID wrap(com.borland.cylavan.impl.ObjectACLSecLogID impl)
	{
		// Null in gives null out, so a wrapper never holds a null impl. Runtime exceptions from
		// here and every accessor below are rethrown through Server.wrap.
		try { return (impl == null) ? null : new ObjectACLSecLogID(impl); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Gets the class ID for this object.
	 */
	public int getClassID()
	{
		try { return unwrap().getClassID(); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Gets the object ID
	 */
	public int getObjectID()
	{
		try { return unwrap().getObjectID(); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	public String toString()
	{
		try { return unwrap().toString(); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	public boolean equals(Object that)
	{
		try
		{
			if (!(that instanceof ObjectACLSecLogID)) return false;
			// Equality is that of the wrapped impl objects. Keep it paired with hashCode, which
			// delegates the same way.
			return unwrap().equals(((ObjectACLSecLogID)that).unwrap());
		}
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	public int hashCode()
	{
		try { return unwrap().hashCode(); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}
}
