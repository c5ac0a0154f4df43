package com.caltalix.cylavan;

/**
 * It is used to process the CylaVan items required in promotion modeling
 * and replication, such as process assignments, promotion states,
 * modeling types, etc.
 */
public class ProcessItem
{	protected com.borland.cylavan.impl.ProcessItem m_wrap = null;
	/** 
	 * @exclude
	 */
	public com.borland.cylavan.impl.ProcessItem unwrap() { return m_wrap; }

	public static ProcessItem wrap(com.borland.cylavan.impl.ProcessItem impl)
	{
		try
		{
			// Null in gives null out. Otherwise impl must have a target view with a server,
			// because both are read before anything is built. The two Class objects are looked up
			// once and cached in static fields without locking, so racing threads at worst repeat
			// the lookup.
			return (impl == null)
				? null
				: (ProcessItem)Server.cloak(
					Server.wrap(impl.getTargetView().getServer()),
					processItemClass != null ? processItemClass : (processItemClass = classForName("com.caltalix.cylavan.ProcessItem")),
					implProcessItemClass != null ? implProcessItemClass : (implProcessItemClass = classForName("com.borland.cylavan.impl.ProcessItem")),
					impl
				);
		}
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Creates an instance for the given item.
	 *
	 * @param item The item to wrap.
	 */
	public ProcessItem(Item item)
	{
		// A null item is passed on as null, not rejected. Unlike most methods here, exceptions
		// from the constructors are not passed through Server.wrap.
		m_wrap = new com.borland.cylavan.impl.ProcessItem(item != null ? item.unwrapItm() : null);
	}

	public ProcessItem(Item item, View view)
	{
		// Either argument may be null and is forwarded as null.
		m_wrap = new com.borland.cylavan.impl.ProcessItem(item != null ? item.unwrapItm() : null, view != null ? view.unwrapVw() : null);
	}

	/**
	 * Gets the item wrapped by this object.
	 */
	public Item getItem()
	{
		// Like getTargetView, hashCode and the constructors, this does not route runtime
		// exceptions through Server.wrap.
		return Item.wrap(unwrap().getItem());
	}

	/**
	 * Gets the target view, against which the item resolves.
	 */
	public View getTargetView()
	{
		return View.wrap(unwrap().getTargetView());
	}

	/**
	 * Checks if the given usage type makes sense, in case the instance
	 * is treated as a potential assignment of a promotion model.
	 *
	 * @param usage        One of the <code>ProcessItemUsage</code> values.
	 */
	public boolean isSelectable(ProcessItemUsage usage)
	{
		// A null usage is forwarded as null.
		try { return unwrap().isSelectable(ProcessItemUsage.unwrap(usage)); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Throws an exception if the instance cannot be used for the desired
	 * specified context.  Does nothing if it is OK.
	 *
	 * @param usage        One of the <code>ProcessItemUsage</code> values.
	 */
	public void verifyIsSelectable(ProcessItemUsage usage)
	{
		// Returns normally when the usage is acceptable. Any runtime exception it throws reaches
		// the caller through Server.wrap.
		try { unwrap().verifyIsSelectable(ProcessItemUsage.unwrap(usage)); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Called to determine if the item can legally be used in the context
	 * requested by the user.
	 */
	public boolean isLegalType()
	{
		try { return unwrap().isLegalType(); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	public boolean isActiveState()
	{
		try { return unwrap().isActiveState(); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	public boolean isEnhanced()
	{
		try { return unwrap().isEnhanced(); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Resolves this item to a set of items.
	 *
	 * @return An array of resolved items.
	 */
	public Item[] resolve()
	{
		try { return Item.wrap(unwrap().resolve()); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Gets the process folder (for promotion models only), in which the
	 * given item is currently involved in a process action.
	 *
	 * @param usage One of the <code>ProcessItemUsage</code> values.
	 */
	public Item getProcessTaskInProgress(ProcessItemUsage usage)
	{
		try { return Item.wrap(unwrap().getProcessTaskInProgress(ProcessItemUsage.unwrap(usage))); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Gets all promotion folders (for promotion models only), in which the
	 * given item is currently involved in a promotion action.
	 *
	 * @param usage One of the <code>ProcessItemUsage</code> values.
	 */
	public Item[] getAllProcessTasksInProgress(ProcessItemUsage usage)
	{
		try { return Item.wrap(unwrap().getAllProcessTasksInProgress(ProcessItemUsage.unwrap(usage))); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Gets all process task folders (for promotion models only) for this
	 * item.
	 */
	public Item[] getAllProcessTasks()
	{
		try { return Item.wrap(unwrap().getAllProcessTasks()); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Gets all process task folders for this item in any view.
	 */
	public Item[] getAllProcessTasksInAnyView()
	{
		try { return Item.wrap(unwrap().getAllProcessTasksInAnyView()); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Retrieves the list of allowed item types for promotion models applied
	 * to the given view.
	 *
	 * @param _base_view The base view.
	 */
	public static Type[] getProcessItemTypes(View _base_view)
	{
		// A null view is forwarded as null.
		try { return Type.wrap(com.borland.cylavan.impl.ProcessItem.getProcessItemTypes(_base_view != null ? _base_view.unwrapVw() : null)); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Get all active process items based on the given view.
	 *
	 * @param _type      The type to restrict the search to.
	 * @param view_from  The view of the items.
	 */
	public static ItemList getActiveProcessItems(Type _type, View view_from)
	{
		// Each null argument is forwarded as null, as in the overloads below.
		try { return ItemList.wrap(com.borland.cylavan.impl.ProcessItem.getActiveProcessItems(_type != null ? _type.unwrap() : null, view_from != null ? view_from.unwrapVw() : null)); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Get all active process items based on the two given views.
	 *
	 * @param _type      The type to restrict the search to.
	 * @param view_from  The base view.
	 * @param view_to    The target view of the items.
	 */
	public static ItemList getActiveProcessItems(Type _type, View view_from, View view_to)
	{
		try { return ItemList.wrap(com.borland.cylavan.impl.ProcessItem.getActiveProcessItems(_type != null ? _type.unwrap() : null, view_from != null ? view_from.unwrapVw() : null, view_to != null ? view_to.unwrapVw() : null)); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	/**
	 * Get all active process items based on the given view and folder.
	 *
	 * @param _type      The type to restrict the search to.
	 * @param view_from  The view of the items.
	 * @param folder     The folder to limit the search to.
	 * @param status_mask The status mask passed to the search.
	 */
	public static ItemList getActiveProcessItems(Type _type, View view_from, Folder folder, int status_mask)
	{
		// status_mask is passed through unchanged.
		try { return ItemList.wrap(com.borland.cylavan.impl.ProcessItem.getActiveProcessItems(_type != null ? _type.unwrap() : null, view_from != null ? view_from.unwrapVw() : null, folder != null ? folder.unwrapFldr() : null, status_mask)); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}


	/**
	 * Get all active process items based on the given view and item list.
	 *
	 * @param _base_view The target view of the items.
	 *
	 * @param src_list The list manager of the source items.
	 */
	public static ItemList getActiveProcessItems(View _base_view, ItemListManager src_list)
	{
		try { return ItemList.wrap(com.borland.cylavan.impl.ProcessItem.getActiveProcessItems(_base_view != null ? _base_view.unwrapVw() : null,src_list != null ? src_list.unwrap() : null)); }
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	public int hashCode()
	{
		// Hash is that of the wrapped impl, matching equals below.
		return unwrap().hashCode();
	}

	public boolean equals(Object that)
	{
		try
		{
			if (!(that instanceof ProcessItem)) return false;
			// Equality is that of the wrapped impl objects.
			return unwrap().equals(((ProcessItem)that).unwrap());
		}
		catch (RuntimeException x) { throw Server.wrap(x); }
	}

	// ----------------------------------------------------------------------

	static Class processItemClass = null, implProcessItemClass = null;

	/**
	 * The checked ClassNotFoundException becomes NoClassDefFoundError, an Error. It therefore
	 * escapes the RuntimeException handler in wrap and is not passed through Server.wrap.
	 */
	static Class classForName(String className)
	{
		try { return Class.forName(className); }
		catch (ClassNotFoundException x) { throw new NoClassDefFoundError(x.getMessage()); }
	}
}
