package com.borland.cylavan.impl;

/**
 * <code>SecurableContainerCollection</code> objects contain zero or more <code>ISecurableContainer</code> objects.
 */
public class SecurableContainerCollection extends CylaVanCollection
{
	/**
	 * Creates is empty collection.
	 */
	public SecurableContainerCollection()
	{
		// This passes the element type to CylaVanCollection, caching the class the first time it
		// is needed. If ISecurableContainer cannot be loaded, this fails with
		// NoClassDefFoundError.
		super(iSecurableContainerClass == null ? (iSecurableContainerClass = classForName("com.borland.cylavan.impl.ISecurableContainer"))
		        : iSecurableContainerClass);
	}

	/**
	 * Creates a collection and initializes it with the
	 * reference.
	 *
	 * @param container the item
	 */
	public SecurableContainerCollection(ISecurableContainer container)
	{
		this();
		// this() must run first so the element type is set before the container is added.
		add(container);
	}

	/**
	 * Creates a collection and initializes it with te
	 * contents of a SecurableContainer array, note that they are added in the
	 * same order that they appear in the array.
	 *
	 * @param containers the objects to add
	 */
	public SecurableContainerCollection(ISecurableContainer[] containers)
	{
		this();
		addAll(containers);
	}

	/**
	 * Creates a collection and initializes it with the
	 * contents of another collection, note that they are added in the
	 * same order that they appear in the original collection.
	 *
	 * @param collection the objects to add
	 */
	public SecurableContainerCollection(SecurableContainerCollection collection)
	{
		this();
		addAll(collection);
	}

	/**
	 * Cached <code>ISecurableContainer</code> class.
	 */
	static Class iSecurableContainerClass;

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
