/*
 * Wraps an impl link cache and delegates every call to it, turning each public argument into its
 * impl object (null stays null) and rethrowing any RuntimeException through Server.wrap. Item
 * collections are passed on as a live adapter that unwraps each element when the impl cache reads
 * it. Listeners are also passed as adapters, and each adapter is remembered per listener. This
 * lets removal hand back the exact object that was added, since a freshly built adapter would be a
 * different object.
 */
package com.caltalix.cylavan;

/**
 * LinkCache instances hold data about which items are affected by each other in different views.
 * 
 * @see com.caltalix.cylavan.Link
 * @see com.caltalix.cylavan.Item
 */
public class LinkCache
{
	/**
	 * The impl cache behind every method here; set by whichever constructor or wrap call built
	 * this wrapper.
	 */
	protected com.borland.cylavan.impl.LinkCache m_wrap = null;

	/**
	 * Maps each registered LinkUpdateListener to the impl adapter that was passed to the impl cache.
	 */
	private final java.util.Map m_listenerAdapters = new java.util.HashMap();

	private LinkCache(com.borland.cylavan.impl.LinkCache wrap)
	{
		m_wrap = wrap;
	}

	public com.borland.cylavan.impl.LinkCache unwrap()
	{
		return m_wrap;
	}

	public static LinkCache wrap(com.borland.cylavan.impl.LinkCache wrap)
	{
		// Each call builds a new wrapper with its own empty listener map, so a listener added
		// through one wrapper is not known to another wrapper of the same impl cache.
		return new LinkCache(wrap);
	}

	/**
	 * Create a default LinkCache. It is empty and has no LinkUpdateListeners.
	 */
	public LinkCache()
	{
		m_wrap = new com.borland.cylavan.impl.LinkCache();
	}

	public void populate(View view, Type itemType)
	{
		try
		{
			m_wrap.populate((view != null) ? view.unwrapVw() : null, (itemType != null) ? itemType.unwrap() : null);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void populate(Folder folder, Type type, int depth)
	{
		try
		{
			m_wrap.populate((folder != null) ? folder.unwrapFldr() : null, (type != null) ? type.unwrap() : null, depth);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void populate(Items items)
	{
		try
		{
			// The adapter does not copy the items; size and elements are read from the given Items
			// whenever the impl cache asks.
			m_wrap.populate((items != null) ? getAdapter(items) : null);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public boolean isPopulated(Item item)
	{
		try
		{
			return m_wrap.isPopulated((item != null) ? item.unwrapItm() : null);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void refresh(View view, Type itemType)
	{
		try
		{
			m_wrap.refresh((view != null) ? view.unwrapVw() : null, (itemType != null) ? itemType.unwrap() : null);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void refresh(Folder folder, Type type, int depth)
	{
		try
		{
			m_wrap.refresh((folder != null) ? folder.unwrapFldr() : null, (type != null) ? type.unwrap() : null, depth);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void refresh(Items items)
	{
		try
		{
			m_wrap.refresh((items != null) ? getAdapter(items) : null);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void refresh(Item item)
	{
		try
		{
			m_wrap.refresh((item != null) ? item.unwrapItm() : null);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public Link[] getLinks(Item item)
	{
		try
		{
			// Link.wrap keeps the array length and maps each element, so a null impl entry stays
			// null and a null array returns null.
			return Link.wrap(m_wrap.getLinks((item != null) ? item.unwrapItm() : null));
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public LinkFactory getLinkFactory()
	{
		try
		{
			return LinkFactory.wrap(m_wrap.getLinkFactory());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void addLinkUpdateListener(LinkUpdateListener listener)
	{
		try
		{
			com.borland.cylavan.impl.LinkUpdateListener adapter = null;
			if (listener != null)
			{
				// Reusing the stored adapter means adding the same listener twice passes the same
				// impl object both times, not two different ones.
				adapter = (com.borland.cylavan.impl.LinkUpdateListener) m_listenerAdapters.get(listener);
				if (adapter == null)
				{
					adapter = getAdapter(listener);
				}
			}
			// A null listener reaches the impl cache as a null adapter and is never recorded in
			// the map.
			m_wrap.addLinkUpdateListener(adapter);
			if (listener != null)
			{
				// Recorded only after the impl add returns, so an add that throws leaves the map
				// unchanged.
				m_listenerAdapters.put(listener, adapter);
			}
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void removeLinkUpdateListener(LinkUpdateListener listener)
	{
		try
		{
			com.borland.cylavan.impl.LinkUpdateListener adapter = (listener != null) ? (com.borland.cylavan.impl.LinkUpdateListener) m_listenerAdapters.remove(listener) : null;
			// If the listener was never added through this wrapper, a new adapter is passed, which
			// cannot match any adapter the impl cache holds.
			m_wrap.removeLinkUpdateListener((adapter == null && listener != null) ? getAdapter(listener) : adapter);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	private com.borland.cylavan.impl.Items getAdapter(final Items itemList)
	{
		return new com.borland.cylavan.impl.Items()
		{
			public int size()
			{
				return itemList.size();
			}

			public com.borland.cylavan.impl.Item getAt(int index)
			{
				Item item = itemList.getAt(index);
				// A null element in the public list is handed on as null.
				return (item != null) ? item.unwrapItm() : null;
			}
		};
	}

	/**
	 * Each callback turns the impl event into a new public LinkUpdateEvent and forwards it to the
	 * listener method of the same name.
	 */
	private com.borland.cylavan.impl.LinkUpdateListener getAdapter(final LinkUpdateListener listener)
	{
		return new com.borland.cylavan.impl.LinkUpdateListener()
		{
			public void linkAdded(com.borland.cylavan.impl.LinkUpdateEvent e)
			{
				LinkUpdateEvent linkEvent = LinkUpdateEvent.wrap(e);
				listener.linkAdded(linkEvent);
			}

			public void linkChanged(com.borland.cylavan.impl.LinkUpdateEvent e)
			{
				LinkUpdateEvent linkEvent = LinkUpdateEvent.wrap(e);
				listener.linkChanged(linkEvent);
			}

			public void linkRemoved(com.borland.cylavan.impl.LinkUpdateEvent e)
			{
				LinkUpdateEvent linkEvent = LinkUpdateEvent.wrap(e);
				listener.linkRemoved(linkEvent);
			}
		};
	}
}
