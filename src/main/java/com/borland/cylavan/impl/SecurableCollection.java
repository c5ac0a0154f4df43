package com.borland.cylavan.impl;

/**
 * <code>SecurableCollection</code> objects contain zero or more <code>ISecurable</code> objects.
 */
public class SecurableCollection extends CylaVanCollection
{
	/**
	 * Creates is empty collection.
	 */
	public SecurableCollection()
	{
		// This passes the element type to CylaVanCollection, caching the class the first time it
		// is needed. If ISecurable cannot be loaded, this fails with NoClassDefFoundError.
		super(iSecurableClass == null ? (iSecurableClass = classForName("com.borland.cylavan.impl.ISecurable")) : iSecurableClass);
	}

	/**
	 * Creates a collection and initializes it with the
	 * reference.
	 *
	 * @param reference the item
	 */
	public SecurableCollection(ISecurable reference)
	{
		this();
		// this() must run first so the element type is set before anything is added.
		add(reference);
	}

	/**
	 * Creates a collection and initializes it with te
	 * contents of a Securable array, note that they are added in the
	 * same order that they appear in the array.
	 *
	 * @param refs the objects to add
	 */
	public SecurableCollection(ISecurable[] refs)
	{
		this();
		addAll(refs);
	}

	/**
	 * Creates a collection and initializes it with the
	 * contents of another collection, note that they are added in the
	 * same order that they appear in the original collection.
	 *
	 * @param refs the objects to add
	 */
	public SecurableCollection(SecurableCollection refs)
	{
		this();
		addAll(refs);
	}

	/**
	 * Cached <code>ISecurable</code> class.
	 */
	static Class iSecurableClass;

	/**
	 * Loads a class by name.
	 *
	 * @param s the class name
	 *
	 * @return the named class
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException _ex)
		{
			// The message of the ClassNotFoundException is kept, but the exception itself is not
			// attached as a cause.
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}
}
