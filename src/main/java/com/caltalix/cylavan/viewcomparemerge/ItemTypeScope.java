package com.caltalix.cylavan.viewcomparemerge;

/**
 * Public facade over the impl ItemTypeScope. Every call is forwarded to the object held in m_wrap,
 * and the public constructors are the only places that create it.
 */
public class ItemTypeScope extends Scope
{
	protected com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope m_wrap = null;
	public com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope unwrap()
	{
		return m_wrap;
	}
	protected ItemTypeScope(com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope impl)
	{
		m_wrap = impl;
	}
	public static ItemTypeScope wrap(com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope impl)
	{
		try
		{
			// A null impl gives null, not a wrapper around null. Any RuntimeException is rethrown
			// as whatever _PrivateMethods_.wrap returns.
			return (impl == null) ? null : new ItemTypeScope(impl);
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}



	/**
	 * Creates a new ItemTypeScope object.
	 */
	
	public ItemTypeScope()
	{
		super();
		try
		{
			// The no-arg impl constructor decides which types start out included.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}



	/**
	 * Creates an ItemTypeScope object for the specified Type.
	 *
	 * @param	itemType	Type to be set as included.
	 */
	
	public ItemTypeScope(com.caltalix.cylavan.Type itemType)
	{
		super();
		try
		{
			// A null Type is passed on as null instead of being unwrapped, so no
			// NullPointerException is raised here. What null means is decided by the impl.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope((itemType == null) ? null : itemType.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}



	/**
	 * Creates an ItemTypeScope object for the specified Types.
	 *
	 * @param	itemTypes	Types to be set as included.
	 */
	
	public ItemTypeScope(com.caltalix.cylavan.Type[] itemTypes)
	{
		super();
		try
		{
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope((itemTypes == null) ? null : com.caltalix.cylavan._PrivateMethods_.unwrap(itemTypes));
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}



	/**
	 * Creates a ItemTypeScope object for the default subset
	 * of ItemTypes.
	 *
	 * @param	server	Server to retrieve default Types from.
	 */
	
	public static ItemTypeScope forDefaultTypes(com.caltalix.cylavan.Server server)
	{
		// A null server is passed on as null. If the impl factory returns null, this also returns
		// null.
		return ItemTypeScope.wrap(com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope.forDefaultTypes((server == null) ? null : server.unwrap()));
	}



	/**
	 * Creates a ItemTypeScope object with all ItemTypes
	 * included.
	 *
	 * @param	server	Server to retrieve all Types from.
	 */
	
	public static ItemTypeScope forAllTypes(com.caltalix.cylavan.Server server)
	{
		return ItemTypeScope.wrap(com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope.forAllTypes((server == null) ? null : server.unwrap()));
	}



	/**
	 * Replaces the set of included ItemTypes with the
	 * specified set of types.
	 *
	 * @param	itemTypes	Collection of Types to be set as
	 * included.
	 */
	
	public void setItemTypes(com.caltalix.cylavan.Type[] itemTypes)
	{
		// Unlike the constructors, the instance methods do not route exceptions through
		// _PrivateMethods_.wrap, so impl RuntimeExceptions reach the caller unchanged.
		unwrap().setItemTypes((itemTypes == null) ? null : com.caltalix.cylavan._PrivateMethods_.unwrap(itemTypes));
	}



	/**
	 * Adds the specified Type to the set of included
	 * ItemTypes.
	 *
	 * @param	itemType	Type to be added.
	 */
	
	public void includeItemType(com.caltalix.cylavan.Type itemType)
	{
		unwrap().includeItemType((itemType == null) ? null : itemType.unwrap());
	}



	/**
	 * Removes the specified Type from the set of included
	 * ItemTypes.
	 *
	 * @param	itemType	Type to be removed
	 */
	
	public void excludeItemType(com.caltalix.cylavan.Type itemType)
	{
		unwrap().excludeItemType((itemType == null) ? null : itemType.unwrap());
	}



	/**
	 * Indicates if Type is included in this scope.
	 *
	 * @param	itemType	Type to be checked
	 * @return	True if Type is included in this scope,
	 * otherwise false
	 */
	
	public boolean isIncluded(com.caltalix.cylavan.Type itemType)
	{
		return unwrap().isIncluded((itemType == null) ? null : itemType.unwrap());
	}



}
