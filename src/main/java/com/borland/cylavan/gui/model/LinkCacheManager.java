package com.borland.cylavan.gui.model;

import com.cylavan.Item;
import com.cylavan.LinkCache;
import com.cylavan.Type;
import com.cylavan.View;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Manages the global set of LinkCache instances keyed by view/type.
 */
public class LinkCacheManager
{
	/**
	 * Both maps use ViewKey. The type set records which item types have already been populated
	 * into that view's single LinkCache. The maps are static and unsynchronized.
	 */
	private static HashMap m_viewToTypeHashSet = new HashMap();
	private static HashMap m_viewToCache = new HashMap();

	/**
	 * Constructor
	 */
	private LinkCacheManager()
	{
	}

	/**
	 * Use this method to clear the cache of view members inserted
	 * into a given view.
	 */
	public static void clearCache(View view)
	{
		// Only the type set is removed. The next getCache then finds no set and replaces the
		// view's LinkCache with a new one.
		m_viewToTypeHashSet.remove(new ViewKey(view));
	}

	/**
	 * Given an item return a link cache populated with view members of the same type
	 */
	public static LinkCache getCache(Item item)
	{
		return getCache(item.getView(), item.getType());
	}

	/**
	 * Return a link cache instance.
	 *
	 * @param view Used to determine which view to populate the link cache with.
	 * @param type Used to determine which type to populate the link cache with.
	 *
	 * @return A link cache instance.
	 */
	public static LinkCache getCache(View view, Type type)
	{
		HashSet cachedTypes;
		LinkCache cache;
		ViewKey key = new ViewKey(view);

		cachedTypes = (HashSet)m_viewToTypeHashSet.get(key);
		if (cachedTypes == null)
		{
			/*
			 * If we don't find the hash set for this view then
			 * we create one and insert it. We also create a new
			 * instance of the LinkCache and initialize it with the
			 * requested type.
			 */
			cachedTypes = new HashSet();
			m_viewToTypeHashSet.put(key, cachedTypes);

			cache = new LinkCache();
			m_viewToCache.put(key, cache);
			// The cast fails with ClassCastException when the type is not an item type.
			cache.populate(view, (Item.Type)type);
			cachedTypes.add(type);
		}
		else
		{
			cache = (LinkCache)m_viewToCache.get(key);
		}

		// For a newly created set the type was just added, so this populates only types added
		// later.
		if (!cachedTypes.contains(type))
		{
			/*
			 * The type needs to be populated. We've already got
			 * a Link Cache instance we can use.
			 */
			cache.populate(view, (Item.Type)type);
			cachedTypes.add(type);
		}

		return cache;
	}

	/**
	 * This private inner class represents the key into our
	 * crossreference hash set.
	 */
	private static class ViewKey
	{
		private View m_view;

		/**
		 * Keys compare views by identity, so two different View objects for the same view get
		 * separate caches.
		 */
		public ViewKey(View view)
		{
			m_view = view;
		}

		public boolean equals(Object other)
		{
			if (other != null && other instanceof ViewKey)
			{
				View v = ((ViewKey)other).getView();
				return v == m_view;
			}
			else
			{
				return false;
			}
		}

		// Consistent with equals, which compares views by identity
		public int hashCode()
		{
			return System.identityHashCode(m_view);
		}

		public View getView()
		{
			return m_view;
		}
	}
}
