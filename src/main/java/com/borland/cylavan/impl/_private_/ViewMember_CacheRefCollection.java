/*
 * Keeps the ViewMember references that one view holds for one type, and tracks when their ID list
 * and their property values were last loaded. The public populate and refresh methods put this
 * collection into a one-element Vector and pass it to static helpers. Those helpers first rebuild
 * the member list of each dirty collection through the view, then load or refresh properties
 * through the type's ViewMember_Cache. The helpers share a few fields: m_timestampIDs of zero
 * marks a list that was never loaded, and m_prevBits with m_timestampProperties lets a property
 * refresh be skipped. discard drops the cached entries and resets the collection to unpopulated.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.ViewMemberUpdateListener;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

public class ViewMember_CacheRefCollection
{
	private View m_view = null;
	private Type m_type = null;
	/**
	 * Per-type manager taken from the view's configuration cache manager; it supplies the shared
	 * ViewMember_Cache, the server timestamp and the list-staleness test.
	 */
	public ViewMember_CacheManager m_mgr = null;
	private Vector m_refs = new Vector();
	/**
	 * Server timestamp of the last list load; zero means never loaded, and setTimestampIDs only
	 * lets it grow.
	 */
	long m_timestampIDs = 0l;
	private boolean m_bRepopulateIDs = false;		//	This collection needs to have its ViewMember list repopulated.
	/**
	 * Server timestamp of the last property refresh; setTimestampIDs resets it to zero, so after a
	 * list reload the next property check cannot be skipped on an old stamp.
	 */
	private long m_timestampProperties = 0l;
	/**
	 * Union of every property bit set refreshed with MPX since the last clear; null until the
	 * first such refresh.
	 */
	private BitSet m_prevBits = null;

	public ViewMember_CacheRefCollection(View view, Type type)
	{
		m_view = view;
		m_type = type;
		m_mgr = m_view.getViewConfigCacheManager().getViewMemberCacheManager(type);
	}

	/**
	 * Both conditions are needed: a non-zero stamp alone still reports unpopulated while the
	 * repopulate flag is set.
	 */
	public boolean isPopulated()
	{
		return (m_timestampIDs != 0l) && (! m_bRepopulateIDs);
	}
	/**
	 * isRefreshListRequired returns true whenever m_bRepopulateIDs is set, so the test selects
	 * exactly the collections that are not populated. Unlike refreshList, it never asks the
	 * manager whether a populated list has gone stale.
	 */
	private static void populateList(Vector docsToPopulate, ViewMemberUpdateListener updateListener)
	{
		//	Check to ensure that refresh of ViewMember items is required.
		//	Look for dirty collections.
		Vector dirtyCollection = new Vector();
		ViewMember_CacheRefCollection[] collections = (ViewMember_CacheRefCollection[]) docsToPopulate.toArray(new ViewMember_CacheRefCollection[docsToPopulate.size()]);
		for(int i = 0; i < collections.length; i++)
		{
			if ((collections[i] != null) && ((collections[i].m_timestampIDs == 0) || (collections[i].m_bRepopulateIDs && collections[i].isRefreshListRequired())))
				dirtyCollection.addElement(collections[i]);
			// The flag is cleared before the reload; afterwards isPopulated depends only on the
			// stamp set by refreshDirtyList.
			collections[i].m_bRepopulateIDs = false;
		}
		refreshDirtyList(dirtyCollection, updateListener);
	}

	public synchronized void populate(String[] propertyNames, ViewMemberUpdateListener updateListener)
	{
		Vector vec = new Vector();
		vec.addElement(this);
		populate(vec, propertyNames, updateListener);
	}

	/**
	 * Gives true only when the list is loaded and every member's cache reports the given
	 * properties loaded; a loaded but empty list gives true.
	 */
	public synchronized boolean isPopulated(Property[] props)
	{
		if (! isPopulated())
			return false;
		for(Enumeration eItems = m_refs.elements(); eItems.hasMoreElements(); )
		{
			ViewMember vm = (ViewMember) eItems.nextElement();
			if (! vm.getCache().isPopulated(props))
				return false;
		}
		return true;
	}

	/**
	 * The list is loaded before the properties so that members added by the list reload are
	 * included in the property load.
	 */
	private static void populate(Vector collections, String[] propertyNames, ViewMemberUpdateListener updateListener)
	{
		if ((collections == null) || (collections.size() <= 0))
			return;
		//	Check to ensure that refresh of ViewMember items is required.
		populateList(collections, updateListener);
		//	Populate the requested properties.
		populateProperties(collections, propertyNames, updateListener);
	}

	public synchronized boolean isRefreshRequired(String[] propertyNames)
	{
		return isRefreshListRequired() || isRefreshPropertiesRequired(propertyNames);
	}
	/**
	 * Unlike populate, this also re-checks loaded lists against the manager and re-checks
	 * properties against the cache timestamps.
	 */
	public synchronized void refresh(String[] propertyNames, ViewMemberUpdateListener updateListener)
	{
		Vector vec = new Vector();
		vec.addElement(this);
		refresh(vec, propertyNames, updateListener);
	}
	private static void refresh(Vector collections, String[] propertyNames, ViewMemberUpdateListener updateListener)
	{
		if ((collections == null) || (collections.size() <= 0))
			return;
		//	Check to ensure that refresh of ViewMember items is required.
		refreshList(collections, updateListener);
		//	Check to ensure that refresh of requested properties is required.
		refreshProperties(collections, propertyNames, updateListener);
	}

	/**
	 * Returns the collection to the never-loaded state; m_prevBits becomes null so the next MPX
	 * refresh starts a new bit set.
	 */
	private synchronized void clear()
	{
		m_refs.removeAllElements();
		m_timestampIDs = 0;
		m_timestampProperties = 0;
		m_bRepopulateIDs = false;
		m_prevBits = null;
	}

	public boolean isEmpty()
	{
		return m_refs.size() == 0;
	}

	/**
	 * The manager's list is marked stale first, then each referenced object's ID is dropped from
	 * the shared cache, and finally the local state is cleared.
	 */
	public synchronized void discard()
	{
		m_mgr.setRefreshListRequired();
		ViewMember_Cache cache = (ViewMember_Cache) m_mgr.getCache();
		CacheRef ref;
		Object[] objs = getRefs().toArray(new CacheRef[getRefs().size()]);
		for(int i = 0; i < objs.length; i++)
		{
			ref = (CacheRef) objs[i];
			if (ref == null)
				continue;
			cache.discard(ref.getCachedObject().getID());
		}
		clear();
	}

	public Type getType()
	{
		return m_type;
	}

	public View getView()
	{
		return m_view;
	}

	/**
	 * Returns the internal Vector itself, so callers that add to or remove from it change this
	 * collection directly.
	 */
	public Vector getRefs()
	{
		return m_refs;
	}

	private boolean isRefreshListRequired()
	{
		if (! isPopulated())
			return true;
		//	Check if the cache is older than the last update.
		if (m_mgr.isRefreshListRequired(m_timestampIDs))
			return true;
		return false;
	}
	/**
	 * Unlike populateList, this also selects populated collections whose list the manager reports
	 * stale since m_timestampIDs.
	 */
	private static void refreshList(Vector collections, ViewMemberUpdateListener updateListener)
	{
		Vector dirtyColl = new Vector();
		ViewMember_CacheRefCollection coll;
		for(Enumeration eamendItems = collections.elements(); eamendItems.hasMoreElements(); )
		{
			coll = (ViewMember_CacheRefCollection) eamendItems.nextElement();
			if (coll.isRefreshListRequired())
				dirtyColl.addElement(coll);
			coll.m_bRepopulateIDs = false;
		}
		refreshDirtyList(dirtyColl, updateListener);
	}
	/**
	 * One refeshViewMemberLists call covers the whole batch, using the view and type name of the
	 * first entry. Afterwards every non-null entry gets the same server timestamp, which is read
	 * after that call returns.
	 */
	private static void refreshDirtyList(Vector dirtyVector, ViewMemberUpdateListener updateListener)
	{
		ViewMember_CacheRefCollection[] dirtyList = (ViewMember_CacheRefCollection[]) dirtyVector.toArray(new ViewMember_CacheRefCollection[dirtyVector.size()]);
		if (dirtyList.length > 0)
		{
			ViewMember_CacheRefCollection pCollection = null;
			for(int i = 0; i < dirtyList.length; i++)
			{
				pCollection = dirtyList[0];
				if (pCollection != null)
					break;
			}
			if (pCollection == null)
				return;
			pCollection.getView().refeshViewMemberLists(pCollection.getType().getName(), dirtyVector, updateListener);
			long timestamp = pCollection.m_mgr.getServerCacheManager().getTimestamp();
			for(int i = 0; i < dirtyList.length; i++)
			{
				ViewMember_CacheRefCollection coll = dirtyList[i];
				if (coll == null)
					continue;
				coll.setTimestampIDs(timestamp);
			}
		}
	}

	/**
	 * The list stamp never moves backward: with 50 stored, a call with 40 keeps 50 but still
	 * zeroes the property stamp.
	 */
	private void setTimestampIDs(long timestampIDs)
	{
		if (timestampIDs > m_timestampIDs)
			m_timestampIDs = timestampIDs;
		m_timestampProperties = 0;
	}

	/**
	 * Appends at the end; ViewMember_Cmd_GetVMIDs relies on this, adding new IDs from index
	 * refs.size() onward.
	 */
	ViewMember addViewMember(int itemID)
	{
		ViewMember vm = newViewMember(itemID);
		m_refs.addElement(vm);
		return vm;
	}

	private ViewMember newViewMember(int itemID)
	{
		View view = getView();
		ViewMember vm = m_type.newViewMember(view);
		vm.setVMID(itemID);
		return vm;
	}

	/**
	 * The refs of all collections are merged into one Vector and loaded with a single
	 * cache.populate call. No timestamps or bits change here, so a later refresh still re-checks
	 * these properties.
	 */
	private static void populateProperties(Vector collections, String[] propertyNames, ViewMemberUpdateListener updateListener)
	{
		ViewMember_CacheRefCollection[] dirtyList = (ViewMember_CacheRefCollection[]) collections.toArray(new ViewMember_CacheRefCollection[collections.size()]);
		if (dirtyList.length > 0)
		{
			ViewMember_CacheRefCollection pCollection = null;
			for(int i = 0; i < dirtyList.length; i++)
			{
				pCollection = dirtyList[0];
				if (pCollection != null)
					break;
			}
			if (pCollection == null)
				return;
			View view = pCollection.getView();
			ViewMember_Cache cache = (ViewMember_Cache) pCollection.m_mgr.getCache();
			Vector refs = new Vector();
			for(int i = 0; i < dirtyList.length; i++)
			{
				ViewMember_CacheRefCollection coll = dirtyList[i];
				if (coll == null)
					continue;
				copyInto(coll.getRefs(), refs);
			}
			cache.populate(view, refs, cache.getBitsForPropertyNames(pCollection.getType(), propertyNames), updateListener);
		}
	}

	private boolean isRefreshPropertiesRequired(String[] propertyNames)
	{
		Vector vec = new Vector();
		vec.addElement(this);
		return isRefreshPropertiesRequired(vec, propertyNames);
	}
	/**
	 * Takes the cache lock and answers true at once when MPX is unavailable. Otherwise a
	 * collection is skipped when its property stamp is newer than the cache's lastModified and
	 * isSubsetOf(bits, m_prevBits) holds. For example, with a stamp of 120, lastModified of 100
	 * and isSubsetOf true, it is skipped; with a stamp of 90 it goes on to
	 * cache.isRefreshRequired. The first collection that still needs a refresh gives true.
	 */
	private static boolean isRefreshPropertiesRequired(Vector collectionsVector, String[] propertyNames)
	{
		ViewMember_CacheRefCollection[] dirtyList = (ViewMember_CacheRefCollection[]) collectionsVector.toArray(new ViewMember_CacheRefCollection[collectionsVector.size()]);
		if (dirtyList.length > 0)
		{
			ViewMember_CacheRefCollection pCollection = null;
			for(int i = 0; i < dirtyList.length; i++)
			{
				pCollection = dirtyList[0];
				if (pCollection != null)
					break;
			}
			if (pCollection == null)
				return false;
			ViewMember_Cache cache = (ViewMember_Cache) pCollection.m_mgr.getCache();
			BitSet bits;
			synchronized (cache)
			{
				if (! cache.isMPXAvailable())
					return true;
				bits = cache.getBitsForPropertyNames(pCollection.getType(), propertyNames);
				long lastModified = cache.getLastModified();
				for(int i = 0; i < dirtyList.length; i++)
				{
					ViewMember_CacheRefCollection coll = dirtyList[i];
					if (coll == null)
						continue;
					boolean bRefresh = true;
					if (coll.m_timestampProperties > lastModified)
						if(cache.isSubsetOf(bits, coll.m_prevBits))
							bRefresh = false;
					// Even a collection that is not skipped counts only when the cache itself says
					// its refs need these bits.
					if ((! bRefresh) || (! cache.isRefreshRequired(coll.getRefs(), bits)))
						bRefresh = false;
					if (bRefresh)
						return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Runs under the cache lock. With MPX, collections that pass the same skip test as
	 * isRefreshPropertiesRequired are left out. The remaining refs are refreshed in one
	 * cache.refresh call. Without MPX, no stamps are recorded, so every call refreshes all refs.
	 */
	private static void refreshProperties(Vector collections, String[] propertyNames, ViewMemberUpdateListener updateListener)
	{
		ViewMember_CacheRefCollection[] dirtyList = (ViewMember_CacheRefCollection[]) collections.toArray(new ViewMember_CacheRefCollection[collections.size()]);
		if (dirtyList.length > 0)
		{
			ViewMember_CacheRefCollection pCollection = null;
			for(int i = 0; i < dirtyList.length; i++)
			{
				pCollection = dirtyList[0];
				if (pCollection != null)
					break;
			}
			if (pCollection == null)
				return;
			ViewMember_Cache cache = (ViewMember_Cache) pCollection.m_mgr.getCache();
			synchronized (cache)
			{
				boolean bMPXSupported = cache.isMPXAvailable();
				Vector refs = new Vector();
				BitSet bits = cache.getBitsForPropertyNames(pCollection.getType(), propertyNames);
				long lastModified = cache.getLastModified();
				for(int i = 0; i < dirtyList.length; i++)
				{
					ViewMember_CacheRefCollection coll = dirtyList[i];
					if (coll == null)
						continue;
					if (bMPXSupported)
					{
						boolean bRefresh = true;
						if (coll.m_timestampProperties > lastModified)
							if (cache.isSubsetOf(bits, coll.m_prevBits))
								bRefresh = false;
						if (! bRefresh)
							continue;
					}
					copyInto(coll.getRefs(), refs);
				}
				// Nothing to refresh, so the stamps and bits stay as they were.
				if (refs.size() <= 0)
					return;
				cache.refresh(pCollection.getView(), refs, bits, updateListener);
				if (bMPXSupported)
				{
					// Every non-null collection, skipped ones included, gets the requested bits
					// ORed in and the same new stamp; the cache is then marked modified at that
					// stamp.
					long timestamp = pCollection.m_mgr.getServerCacheManager().getTimestamp();
					for(int i = 0; i < dirtyList.length; i++)
					{
						ViewMember_CacheRefCollection coll = dirtyList[i];
						if (coll == null)
							continue;
						// On first use each collection gets its own copy of the BitSet.
						if (coll.m_prevBits == null)
							coll.m_prevBits = (BitSet)bits.clone();
						else
							coll.m_prevBits.or(bits);
						coll.m_timestampProperties = timestamp;
					}
					cache.setModified(timestamp);
				}
			}
		}
	}

	/**
	 * Appends every element of v1 to the end of v2 in order; duplicates are kept.
	 */
	private static void copyInto(Vector v1, Vector v2)
	{
		for(Enumeration e = v1.elements(); e.hasMoreElements(); v2.addElement(e.nextElement()));
	}
}
