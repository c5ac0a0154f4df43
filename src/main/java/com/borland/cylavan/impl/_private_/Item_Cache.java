package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemUpdateEvent;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.NetMonitor;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.PropertyNames;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerCommandEvent;
import com.borland.cylavan.impl.ServerCommandListener;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.SystemRevisionNumbers;
import com.borland.cylavan.impl._private_.vts.commands.ItemDataCommands;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class manages the cache on behalf of its owning
 * ItemType_CacheManager.
 * <p>
 * This implementation of Item_Cache specifically enables the caching of
 * "partial" items. Items are "partial" if they have not had all of their
 * properties details fetched. Items can be cached in increasingly "complete"
 * states. Each Type specifies which properties are to be cached and which are
 * not; the cache for a given Type has an internal cardinality equal to the
 * number of properties specified as cacheable, so that each property can be
 * associated with a 0-based integer index into which the property's data is
 * stored. BitSets are used to represent and compare "completeness" of cached
 * items based on which properties have been fetched/set or not.
 */
public class Item_Cache
	extends TypedResource_Cache
	implements MPXItemEvent_Source, ServerCommandListener
{
	/**
	 * Option for copyItem(): the copy is not populated from the cache.
	 */
	public static final int COPY_NO_POPULATE = 1;

	/**
	 * The mgr for this Item_Cache
	 */
	public ItemType_CacheManager m_mgr = null;
	/**
	 * A list of all of the property names and Property ids for this Type.
	 */
	public PropertyNames m_propertyNames = null;
	/**
	 * The number of cacheable properties in this cache
	 */
	public int m_nCacheableProperties = -1;
	/**
	 * The name of the RevisionNumber property, used to read it from MPX events.
	 */
	public String REVISION_NUMBER = null;
	/**
	 * The index into the cache-entry data of the ID property.
	 * We special case this in the cache-entry data so that we can
	 * avoid having to perform the O(n) indexForName method call
	 * to determine object ID.
	 */
	public int OBJECT_ID_INDEX = -1;
	/**
	 * The index into the cache-entry data of the RevisionNumber property.
	 * We special case this in the cache-entry data so that we can
	 * avoid having to perform the O(n) indexForName method call
	 * to determine item RevisionNumber.
	 */
	public int REVISION_NUMBER_INDEX = -1;
	/**
	 * The index into the cache-entry data of the ConfigurationTime property.
	 * We special case this in the cache-entry data so that we can
	 * avoid having to perform the O(n) indexForName method call
	 * to determine item ConfigurationTime.
	 */
	public int CONFIGURATION_TIME_INDEX = -1;
	/**
	 * Maps an object ID (Integer) to the int[] of item IDs cached for that object.
	 */
	public Hashtable m_ObjectIDsToItemIDs = new Hashtable();

	/**
	 * Table for finding which BitSets correspond to which properties.
	 */
	public Hashtable m_PropertyNamesToBitSets = new Hashtable();

	/**
	 * Table for finding whether a property is revision independent.
	 */
	public Hashtable m_PidToIsRevisionIndependent = new Hashtable();

	/**
	 * Cached value indicating whether integration of MPX item "Modify"
	 * messages is supported by the server.
	 */
	public boolean m_bHasMpxItemModifyFix = false;

	/**
	 * Cached value of the server's support of the LOCK_ITEMS_AT_VIEW_TIP_CONFIGURATION feature.
	 */
	private boolean m_supportsLockItemsAtViewTipConfiguration = false;

	/**
	 * List of those who care about MPX Item events
	 */
	Vector m_MPXItemEventMarshalers = new Vector();

	/**
	 * Ctor
	 */
	public Item_Cache(ItemType_CacheManager mgr, Type_Data tdata)
	{
		super(mgr.getServerCacheManager(), tdata);
		m_mgr = mgr;

		// Convenient.
		Server s = m_parent.getServer();

		m_bHasMpxItemModifyFix =
			SystemRevisionNumbers.equalOrGreater(s.getRevisionLevel(),
								   s.getCommandAPIRevisionLevel(),
								   (short)100,
								   "1.54");
		// If the server cannot report features, the flag stays false and ConfigurationTime is
		// never copied from MPX events.
		try {
			m_supportsLockItemsAtViewTipConfiguration =
			 _PrivateMethods_.supports(m_parent.getServer().getSupportedFeatures(),
									   "1.57");
		}
		// Can happen if not connected.
		catch (RuntimeException e) {
		}
	}

	/**
	 * Populates the listed items in this view with the requested cached
	 * property data.
	 */
	synchronized public void populate(View view, Vector items, BitSet bits, ItemUpdateListener listener)
	{
		Vector v = new Vector();
		for (Enumeration e = items.elements(); e.hasMoreElements(); )
		{
			Item item = (Item)e.nextElement();
			// Skip new items; collect only those missing requested values.
			if (!item.isNew())
			{
				Item_Data data = (Item_Data)item.getCachedObject();
				if (!data.hasValues(bits))
				{
					v.addElement(item);
				}
			}
		}
		if (v.size() > 0)
			internalRefresh(new Repository(view, bits, false, listener), v);
	}

	/**
	 * Populates the listed items in this view with the requested cached
	 * property data.
	 */
	public void populate(View view, Vector items, String[] propertyNames, ItemUpdateListener listener)
	{
		if (items.size() > 0)
		{
			// The bits come from the first item's type, so all items must share it. An empty
			// Vector does nothing.
			populate(view, items, getBitsForPropertyNames(((Item)items.elementAt(0)).getType(), propertyNames), listener);
		}
	}

	/**
	 * Returns true if any of the old items are dirty, old, or partial when
	 * compared with the property names.
	 */
	synchronized public boolean isRefreshRequired(Vector items, BitSet bits)
	{
		// First determine if we have a refresh protocol available.
		if (!isMPXAvailable())
		{
			// We always need a refresh when MPX is not available.
			return true;
		}

		return checkRefresh(items, bits, /*itemsNeedingRefresh=*/null);
	}

	/**
	 * Returns true if any of the old items are dirty, old, or partial when
	 * compared with the property names.
	 */
	public boolean isRefreshRequired(Vector items, String[] propertyNames)
	{
		// An empty Vector needs no refresh, even without MPX.
		if (items.size() > 0)
		{
			return isRefreshRequired(items, getBitsForPropertyNames(((Item)items.elementAt(0)).getType(), propertyNames));
		}
		return false;
	}

	/**
	 * Refresh the listed items, but only check the dirty flag if MPX is available.
	 */
	synchronized public void refresh(View view, Vector items, BitSet bits, ItemUpdateListener listener)
	{
		Vector v = null;
		// First determine if we have a refresh protocol available.
		if (!isMPXAvailable())
		{
			// We always need a refresh when MPX is not available. The only
			// response at this point is to refresh everything.
			v = items;
		}
		else
		{
			// MPX is available. Skip all clean objects.
			v = new Vector();
			if (!checkRefresh(items, bits, v))
			{
				// Nothing to refresh
				return;
			}
		}

		// Refresh the Vector of items reported to be dirty if appropriate.
		internalRefresh(new Repository(view, bits, true, listener), v);
	}

	/**
	 * Refresh the listed items, but only check the dirty flag if MPX is available.
	 *
	 * @param propertyNames the properties to refresh
	 */
	public void refresh(View view, Vector items, String[] propertyNames, ItemUpdateListener listener)
	{
		if (items.size() > 0)
		{
			BitSet bits = getBitsForPropertyNames(((Item)items.elementAt(0)).getType(), propertyNames);
			refresh(view, items, bits, listener);
		}
	}

	/**
	 * @return The Server_CacheManager for this Session.
	 */
	public Server_CacheManager getServerCacheManager()
	{
		return m_mgr.getServerCacheManager();
	}

	/**
	 * @return The ViewConfiguration_CacheManager for this Session.
	 */
	public ViewConfiguration_CacheManager getViewConfigCacheManager()
	{
		return m_mgr.getViewConfigCacheManager();
	}

	/**
	 * Returns true when a check hits an item that needs a refresh.
	 * Only returns the vector list of those items when specified by the
	 * caller. This saves work when not needed.
	 * @param itemsNeedingRefresh The items needing refresh are added to it,
	 * or null.
	 * @return true if <code>items</code> contains an item requiring refresh,
	 * false otherwise.
	 */
	public boolean checkRefresh(Vector items, BitSet bits, Vector itemsNeedingRefresh)
	{
		Enumeration e = items.elements();
		while (e.hasMoreElements())
		{
			Item item = (Item)e.nextElement();
			Item_Data cached = (Item_Data)item.getCachedObject();
			if (cached.isDirty() || !cached.hasValues(bits))
			{
				// The cached object is dirty or is missing needed properties. If
				// the caller wants to know which items need to be refreshed then
				// add this item to itemsNeedingRefresh.
				if (itemsNeedingRefresh == null)
				{
					// All that was needed to know was whether a refresh was required.
					return true;
				}

				// The caller also wants the Vector of items needing a refresh.
				itemsNeedingRefresh.addElement(item);
			}
		}

		// If we needed to return the items then return the count. It should
		// be > 0 if we need to refresh.
		return itemsNeedingRefresh != null && itemsNeedingRefresh.size() > 0;
	}

	/**
	 * Returns true if the fetch is required based on the input object and cached data.
	 * <p>
	 * A populate (non-refresh) request always fetches. For a refresh, the
	 * fetch is required if the superclass says so or if the cached data lacks
	 * any of the requested properties.
	 */
	public boolean isFetchRequired(Cacheable cached, Object obj)
	{
		Repository repository = (Repository)obj;

		boolean bRefresh = repository.isRefresh();
		// Populate requests always fetch. Their items were already filtered by missing bits.
		if (!bRefresh)
			return true;
		if (super.isFetchRequired(cached, repository))
			return true;

		BitSet bits = repository.getBits();
		Item_Data cachedItemData = (Item_Data)cached;
		return !cachedItemData.hasValues(bits);
	}

	/**
	 * Stores the data we passed in to fetch() into the cache.
	 *
	 * @param cached the Cacheable object that came from Item_Cmd_GetData.fetch()
	 * and which we are going to put into the cache
	 * @return the Cacheable that was actually put into the cache.
	 */
	synchronized public Cacheable set(Cacheable cached)
	{
		Item_Data putItem = (Item_Data)cached;
		Item_Data existingItem = null;
		// With a null argument nothing is stored and null is returned.
		if (cached != null)
		{
			// The key to store this under is the ID.
			Integer key = new Integer(putItem.getID());

			// Get existing object (if any) to extend rather than replace.
			existingItem = (Item_Data)m_contents.get(key);

			boolean bDirtyPut = false;
			boolean bDirtyExisting = false;
			if (existingItem != null)
			{
				// Compare the incoming item with the cached one property by property. A differing
				// value, or a value only one side has, decides whether the incoming data replaces
				// the entry and whether the old entry becomes dirty.
				int nProperties = putItem.size();
				boolean bMPXAvailable = isMPXAvailable();
				for (int i=0; i<nProperties; i++)
				{
					if (putItem.hasValue(i))
					{
						if (existingItem.hasValue(i))
						{
							// If they're different then the existing object is out
							// of date and the new data replaces it.
							if (!Property.areValuesEqual(putItem.get(i), existingItem.get(i)))
							{
								bDirtyPut = true;
								bDirtyExisting = true;
							}
						}
						else
						{
							// Existing item does not have this property.
							// If MPX is available then we know the server set the
							// property, so it should be put in the cache. Without
							// MPX, we assume that there's a good reason we're
							// adding data to an item. It must be out of date,
							// because we wouldn't have loaded it if we were
							// sure it was up-to-date.
							bDirtyPut = true;
							if (!bMPXAvailable)
								bDirtyExisting = true;
						}
					}
					else	// !putItem.hasValue(i)
					{
						// Item being put is missing data.
						if (existingItem.hasValue(i))
						{
							// With MPX, a property missing from the incoming item is copied in
							// from the cached entry, so a partial put never loses data already
							// known.
							if (bMPXAvailable)
							{
								// We have MPX and if the property value had changed,
								// we would have heard about it. We know the data that
								// we are "putting" must match what's in the cache.
								// Just move the data.
								putItem.put(i, existingItem.get(i));
							}
							else
							{
								// Without MPX, we must assume that knowing a property
								// has changed requires us to discard the cache.
								bDirtyPut = true;
								bDirtyExisting = true;
							}
						}
					}
				}
			}
			else
			{
				// Item being put is not in cache. We're going to add it.
				bDirtyPut = true;
			}

			// A dirty entry is removed from the object-ID map, so MPX events for its object no
			// longer reach it.
			if (bDirtyExisting)
			{
				existingItem.setDirty(true);
				// So that we don't find it for future replacement.
				removeItemIDForObjectID(existingItem);
			}

			// Replacement only happens when something differs or the entry is new. The returned
			// Cacheable is the incoming item, which is stored clean.
			if (bDirtyPut)
			{
				// The existing object is being replaced, so mark it dirty.
				if (existingItem != null && !bDirtyExisting)
					existingItem.setDirty(true);

				m_contents.put(key, putItem);

				// This is a structural change to the cache.
				setModified();

				// The item being put is for certain valid. It's not dirty.
				putItem.setDirty(false);

				// Calling addItemIDForObjectID() for an existing Item is OK,
				// because it checks for that situation.
				addItemIDForObjectID(putItem);

				// It's the putItem that we return then.
				existingItem = putItem;
			}
			else
			{
				// The item we put matches what we already have. The
				// existing item stands.
				// Just mark the existing as clean to match the data.
				if (existingItem != null)
				{
					// Nothing differed, so the existing entry is kept and returned, and marked
					// clean.
					existingItem.setDirty(false);
				}
			}
		}
		return existingItem;
	}

	public Cacheable[] fetch(Object obj, int[] ids)
	{
		Repository repository = (Repository)obj;

		View view = repository.getView();
		Type type = view.getServer().typeForName(getTypeName());
		BitSet bits = repository.getBits();

		// Listen to server commands so the fetch throughput gets tracked.
		NetMonitor.addServerCommandListener(this);
		try
		{
			return Item_Cmd_GetData.fetch(view, type, ids, bits);
		}
		finally
		{
			NetMonitor.removeServerCommandListener(this);
		}
	}

	/////////////////////////////////////////////////
	//
	// ServerCommandListener
	//
	/////////////////////////////////////////////////

	/**
	 * Called when a server command starts.
	 *
	 * @param cmdEvt The starting event.
	 */
	public void start(ServerCommandEvent cmdEvt)
	{
		// Currently unused.
	}

	/**
	 * Records the throughput of completed fetch commands.
	 *
	 * @param cmdEvt The completed event.
	 */
	public void end(ServerCommandEvent cmdEvt)
	{
		Server s = cmdEvt.getServer();
		// Only commands with this ID, and with a server, are tracked.
		if ( (null != s)
			 && cmdEvt.getCommandID() == ItemDataCommands.PROJ_CMD_REFRESH_ITEMS )
		{
			s.getThroughputTracker().track(
			 "fetch",
			 cmdEvt.getBytesReceived(), cmdEvt.getCommandTime());
		}
	}

	/**
	 * Called when a server command fails.
	 *
	 * @param cmdEvt The error event.
	 */
	public void error(ServerCommandEvent cmdEvt)
	{
	}

	/**
	 * Overridden to post ItemUpdateEvent to any registered listener.
	 */
	public void updateCachedObject(Object objRepository, CacheRef ref, Cacheable putObj)
	{
		// Pull out the Listener we saved from the repository.
		ItemUpdateListener listener = ((Repository)objRepository).getListener();
		Item oldItem = null;
		if (listener != null)
		{
			// *** CAREFUL ***
			// This copy is NOT linked to cache. Never call setCachedObject()
			// on it! Changes made to this copy will be ignored.
			oldItem = ((Item)ref).copyItem(Item_Cache.COPY_NO_POPULATE);
		}

		super.updateCachedObject(objRepository, ref, putObj);

		// Tell all about the change if clients care.
		if (listener != null)
			listener.itemChanged(new ItemUpdateEvent(oldItem, (Item)ref));
	}

	/**
	 * Overridden to make sure the Item-specific data is released.
	 */
	synchronized public void discard(int id)
	{
		// Item-specific data cleanup.
		Item_Data data = (Item_Data)getCached(id);
		// An ID that is not cached is neither unmapped nor passed to super.discard.
		if (data != null)
		{
			removeItemIDForObjectID(data);

			// Now remove from cache.
			super.discard(id);
		}
	}

	/**
	 * Overridden to make sure the Item-specific data is released.
	 */
	synchronized public void discardAll()
	{
		// Now remove from cache.
		super.discardAll();

		// Now remove Item-specific data.
		m_ObjectIDsToItemIDs.clear();
	}

	/**
	 * Synchronized version of BitSet creation routine.
	 * We synchronize on this object when getting this BitSet to ensure that we
	 * do not get it before appropriate initializations are done.
	 */
	synchronized BitSet getBitsForPropertyNames(Type type, String[] propertyNames)
	{
		// The indexes and bit tables must be current before bits are built from them. A type from
		// another class raises an internal error.
		refreshTypeInfo(type);

		// Now calculate the requested data.
		BitSet bitset = getBitsForPropertyNames(propertyNames);

		// Done.
		return bitset;
	}

	/**
	 * Checks to see if the internal type info is up-to-date, and if not,
	 * updates it.
	 */
	private void refreshTypeInfo(Type typeframework)
	{
		if (typeframework.getClassID() != getTypeData().getID())
			Assert.internalError("Item_Cache.refreshTypeInfo(), typeClassID=" +
								typeframework.getClassID() + ", getTypeData().getID()=" + getTypeData().getID());

		// The number of cacheable properties is assumed to change
		// when the set of properties changes.
		int currentCount = typeframework.getCacheablePropertyCount();
		// The tables are rebuilt only when the cacheable property count changes. A changed set of
		// properties with the same count keeps the current indexes.
		if (m_nCacheableProperties != currentCount)
		{
			// Calculate specials.
			m_nCacheableProperties = currentCount;

			// Calculate BitSets and other info for all properties.
			Property[] aProps = typeframework.getProperties();
			for ( int i = 0; i < aProps.length; i++ )
			{
				Property prop = aProps[i];
				m_PidToIsRevisionIndependent.put(
				 new Integer(prop.getID()),
				 (prop.isRevisionIndependent()? Boolean.TRUE: Boolean.FALSE));

				// The bitset is easier.
				BitSet bits = new BitSet(m_nCacheableProperties);
				// We have to setup the bits array now.
				setBitsForProperty(bits, prop);
				m_PropertyNamesToBitSets.put(prop.getName(), bits);
			}

			// The following are conveniencies which aren't dependent on
			// whether the user decided to use properties which are not
			// fetched by default.
			REVISION_NUMBER = "RevisionNumber";
			OBJECT_ID_INDEX = typeframework.indexForName("ID");
			REVISION_NUMBER_INDEX = typeframework.indexForName("RevisionNumber");
			CONFIGURATION_TIME_INDEX = typeframework.indexForName("ConfigurationTime");

			// Everything is set up.
		}
	}

	/**
	 * Returns the BitSet of cache indexes needed for the given property names.
	 * A null or empty array means all cacheable properties.
	 */
	private BitSet getBitsForPropertyNames(String[] aPropNames)
	{
		// Make a BitSet to hold ALL of these properties.
		BitSet bitsAll = new BitSet(m_nCacheableProperties);

		// An empty array of names is treated like null.
		if (null != aPropNames
		 && aPropNames.length == 0)
		{
			aPropNames = null;
		}

		// This means get all properties.
		if (null == aPropNames)
		{
			for (int i = 0; i < m_nCacheableProperties; i++)
			{
				bitsAll.set(i);
			}
			return bitsAll;
		}

		// Names without an entry in the table are ignored.
		for ( int i = 0; i < aPropNames.length; i++ )
		{
			// Get the appropriate set of bits and OR them with the bits we're
			// aggregating.
			BitSet bits = (BitSet)m_PropertyNamesToBitSets.get(aPropNames[i]);
			if (null != bits)
			{
				bitsAll.or(bits);
			}
		}

		// The ID, RevisionNumber and ConfigurationTime properties are always
		// included.
		bitsAll.set(OBJECT_ID_INDEX);
		if (REVISION_NUMBER_INDEX >= 0)
			bitsAll.set(REVISION_NUMBER_INDEX);
		if (CONFIGURATION_TIME_INDEX >= 0)
			bitsAll.set(CONFIGURATION_TIME_INDEX);

		return bitsAll;
	}

	/**
	 * Method to recursively fill in the bits for any properties that have to
	 * be fetched based on the passed-in property.
	 */
	private void setBitsForProperty(BitSet bits, Property prop)
	{
		// If this is a calculated field, OR in the bits for
		// the properties it requires for calculation.
		if ( prop.isClientCalculated() )
		{
			// Each client-calculated level recurses once more. A dependency chain must end in
			// properties that are not calculated, or the recursion does not stop.
			Property[] aServerProps = prop.getDependentProperties();
			for ( int i = 0; i < aServerProps.length; i++ )
			{
				Property prop1 = aServerProps[i];
				setBitsForProperty(bits, prop1);
			}
		}
		else
		{
			// This directly-accessible property needs to be included.
			int propIdx = prop.getCacheIndex();
			// A negative cache index means the property is not cached, and it adds no bit.
			if (propIdx >= 0)
			{
				bits.set(propIdx);
			}
		}
	}

	/**
	 * Determines if the bit set pointed to by a is a subset of the bit set
	 * pointed to by b. If b is null, then if a is also null it is considered
	 * to be an inclusive subset (i.e. true).
	 *
	 * @return true if a is a subset of b (meaning that b is a superset of a),
	 * false, otherwise.
	 */
	boolean isSubsetOf(BitSet a, BitSet b)
	{
		// Only indexes below m_nCacheableProperties are compared. Example: a={0,2}, b={0,1,2}
		// gives true, and a={0,3}, b={0,1,2} gives false.
		if (null != b)
		{
			for ( int i = 0; i < m_nCacheableProperties; i++ )
			{
				if (a.get(i))
				{
					if ( ! b.get(i))
					{
						return false;
					}
				}
			}

			// If we make it this far, then a is a subset of b.
			return true;
		}
		return (null==a);
	}

	/**
	 * Returns the list of item ID's (btw, they are indexes into the
	 * Map of cache entries) associated with the given object ID
	 * (SFile.getID(), for example).
	 *
	 * @param objectID the ID for which to get the item IDs
	 * @return an array of item IDs for the given object ID which contains
	 * at least one element, or null if no item IDs are associated with
	 * this object ID.
	 */
	public int[] getItemIDsForObjectID(int objectID)
	{
		return (int[])m_ObjectIDsToItemIDs.get(new Integer(objectID));
	}

	/**
	 * Adds the given itemID and objectID to an entry in the item ID to
	 * object ID mapping.
	 */
	private void addItemIDForObjectID(Item_Data itemData)
	{
		if (null != itemData)
		{
			int itemID = getItemID(itemData);
			int objectID = getObjectID(itemData);
			addItemIDForObjectID(itemID, objectID);
		}
	}

	synchronized private void addItemIDForObjectID(int itemID, int objectID)
	{
		// An object ID of -1 means the item has no ID value, and such items are not recorded.
		if (objectID != -1)
		{
			// See if item ID is already associated with object ID.
			int[] itemIDs = getItemIDsForObjectID(objectID);
			int index = findItemID(itemID, itemIDs);
			// A new array replaces the old one instead of changing it in place. Arrays already
			// returned by getItemIDsForObjectID stay unchanged, so the MPX handlers can loop over
			// them while entries are added or removed. Example: [7,9] plus 12 gives [7,9,12].
			if (index < 0)
			{
				// Create a new array containing the old plus new item.
				// This changes the value, so we have to re-put it into the table.
				int[] originalItemIDs = itemIDs;
				itemIDs = null;
				if (null != originalItemIDs)
				{
					itemIDs = new int[originalItemIDs.length + 1];
					System.arraycopy(originalItemIDs, 0, itemIDs, 0, originalItemIDs.length);
					itemIDs[originalItemIDs.length] = itemID;
				}
				else
				{
					// New entry in table. We are adding the first ID.
					itemIDs = new int[1];
					itemIDs[0] = itemID;
				}
				m_ObjectIDsToItemIDs.put(new Integer(objectID), itemIDs);
			}
		}
	}

	/**
	 * Removes the given itemID and objectID from an entry in the item ID
	 * to object ID mapping.
	 */
	private void removeItemIDForObjectID(Item_Data itemData)
	{
		if (null != itemData)
		{
			int itemID = getItemID(itemData);
			int objectID = getObjectID(itemData);
			removeItemIDForObjectID(itemID, objectID);
		}
	}

	synchronized private void removeItemIDForObjectID(int itemID, int objectID)
	{
		// See if item ID is already associated with object ID.
		int[] itemIDs = getItemIDsForObjectID(objectID);
		int index = findItemID(itemID, itemIDs);
		if (index >= 0)
		{
			// Example: removing 9 from [7,9,12] (index 1) copies [7] and then [12], giving [7,12].
			if (itemIDs.length > 1)
			{
				// Create a new array with the one item removed.
				// This changes the value, so we have to re-put it into the table.
				int[] originalItemIDs = itemIDs;
				itemIDs = new int[originalItemIDs.length - 1];
				System.arraycopy(originalItemIDs, 0, itemIDs, 0, index);
				System.arraycopy(originalItemIDs, index+1, itemIDs, index, originalItemIDs.length - index - 1);
				m_ObjectIDsToItemIDs.put(new Integer(objectID), itemIDs);
			}
			else	// itemIDs.length == 1
			{
				// Nothing left, so remove entry.
				m_ObjectIDsToItemIDs.remove(new Integer(objectID));
			}
		}
	}

	/**
	 * Returns -1 if not found. The index of the item ID otherwise.
	 */
	private static int findItemID(int itemID, int[] itemIDs)
	{
		if (null != itemIDs)
		{
			for ( int i = 0; i < itemIDs.length; i++ )
			{
				if (itemIDs[i] == itemID)
				{
					return i;
				}
			}
			return -1;
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Returns the item ID for an item.
	 *
	 * @param itemData the item of interest
	 * @return the itemID identifying this item
	 */
	int getItemID(Item_Data itemData)
	{
		int itemID = itemData.getID();
		return itemID;
	}

	/**
	 * Returns the object ID for an item.
	 *
	 * @param itemData the item of interest
	 * @return the objectID identifying this item, or -1 if it has none
	 */
	int getObjectID(Item_Data itemData)
	{
		int objectID = -1;
		// Peek into the cache entry using the pre-calculated index.
		Integer value = (Integer)itemData.get(OBJECT_ID_INDEX);
		if (value != null)
		{
			objectID = value.intValue();
		}
		return objectID;
	}

	/**
	 * Returns the item's ConfigurationTime property.
	 *
	 * @param itemData the item of interest
	 * @return the ConfigurationTime property of the item as a DateTime,
	 * or null if the item has no ConfigurationTime property. A "new" item may
	 * have a null ConfigurationTime.
	 */
	DateTime getConfigurationTime(Item_Data itemData)
	{
		// Callers must check the index first, as OnObjectChanged does.
		if (CONFIGURATION_TIME_INDEX < 0)
			Assert.internalError("Item_Cache.getConfigurationTime(), CONFIGURATION_TIME_INDE=" +
														 CONFIGURATION_TIME_INDEX);

		// Peek into the cache entry using the pre-calculated index.
		DateTime dt = (DateTime)itemData.get(CONFIGURATION_TIME_INDEX);
		// This will return null, if there is no ConfigurationTime for this item.
		return dt;
	}

	/**
	 * Returns the item's RevisionNumber property.
	 *
	 * @param itemData the item of interest
	 * @return the RevisionNumber property of the item, or -1
	 * if the item has no RevisionNumber property.
	 */
	int getRevisionNumber(Item_Data itemData)
	{
		// Peek into the cache entry using the pre-calculated index.
		int revisionNumber = -1;
		// This will return null, if there is no RevisionNumber for this item.
		Integer value = (Integer)itemData.get(REVISION_NUMBER_INDEX);
		if (value != null)
		{
			revisionNumber = value.intValue();
		}
		return revisionNumber;
	}

	/**
	 * Returns the RevisionNumber property carried by an MPX event.
	 *
	 * @param evt the MPX event of interest
	 * @return the RevisionNumber property of the event, or -1
	 * if the event has no RevisionNumber property.
	 */
	int getRevisionNumber(MPXPropertiesEvent evt)
	{
		int rev = -1;
		Integer value = (Integer)evt.getValue(REVISION_NUMBER);
		if (value != null)
		{
			rev = value.intValue();
		}
		return rev;
	}

	/////////////////////////////////////////////////
	//
	// Refresher
	//
	/////////////////////////////////////////////////

	class Repository
	{
		private View m_view = null;
		private BitSet m_bits = null;
		private boolean m_bRefresh = false;
		private ItemUpdateListener m_listener = null;

		public Repository(View view, BitSet bits, boolean bRefresh, ItemUpdateListener listener)
		{
			this.m_view = view;
			this.m_bits = bits;
			this.m_bRefresh = bRefresh;
			this.m_listener = listener;
		}

		public View getView() { return m_view; }
		public BitSet getBits() { return m_bits; }
		public boolean isRefresh() { return m_bRefresh; }
		public ItemUpdateListener getListener() { return m_listener; }
	}

	public int[] fetchAllIDs(Object objRepository)
	{
		// This cache does not list IDs, and asking for them is an internal error.
		Assert.internalError("Item_Cache.fetchAllIDs()");
		return null;
	}

	public CacheRef newCacheRef(Object objRepository, Cacheable obj)
	{
		// Cache references are not created here, and asking for one is an internal error.
		Assert.internalError("Item_Cache.newCacheRef()");
		return null;
	}

	/////////////////////////////////////////////////
	//
	// MPX event handling
	//
	/////////////////////////////////////////////////

	/**
	 * Dispatches an MPX object event by its verb; unknown verbs mark the
	 * object dirty.
	 */
	synchronized void handleMPXObjectEvent(MPXObjectEvent evt)
	{
		// Unrecognised verbs fall back to setObjectDirty.
		String verb = evt.getEventVerb();
		if (verb.equals("New"))
		{
			OnObjectAdded(evt);
		}
		else if (verb.equals("Modify"))
		{
			OnObjectChanged(evt);
		}
		else if (verb.equals("ModifyRevision"))
		{
			OnObjectRevisionChanged(evt);
		}
		else
		{
			setObjectDirty(evt.getObjectID());
		}
	}

	public void OnObjectAdded(MPXObjectEvent obj)
	{
		// Nothing to do for new objects.
	}

	public void OnObjectChanged(MPXObjectEvent obj)
	{
		int objectID = obj.getObjectID();
		// getConfigurationTime requires a non-negative index. Types without ConfigurationTime
		// therefore only mark their items dirty.
		if (CONFIGURATION_TIME_INDEX < 0)
		{
			// If there is no ConfigurationTime, for this type, then we default to dirtiness.
			setAllItemsDirty(objectID);
			return;
		}
		// A failure while handling one item marks only that item dirty. A failure outside the loop
		// marks every item of the object dirty.
		try {
			try {
				int[] itemIDs = getItemIDsForObjectID(objectID);
				if (null != itemIDs
					&& itemIDs.length > 0)
				{
					int nItemIDs = itemIDs.length;
					for (int i = 0; i < nItemIDs; i++)
					{
						int itemID = itemIDs[i];
						try{
							try {
								Item_Data item = (Item_Data)getCached(itemID);
								if (item != null)
								{
									// An item whose object ID no longer matches is left alone.
									if (getObjectID(item) == objectID)
									{
										// An item without a ConfigurationTime (or with a
										// zero one) gets all properties updated; otherwise
										// only the revision-independent ones.
										DateTime itemConfigurationTime = getConfigurationTime(item);
										// A null ConfigurationTime, or one whose OA time is 0,
										// gets every property from the event. Any other item gets
										// only the revision-independent ones.
										boolean bEmptyItem =
											itemConfigurationTime == null || itemConfigurationTime.toOATime() == 0d;
										boolean bRevisionOnly = !bEmptyItem;
										updateCachedProperties(itemID, obj, bRevisionOnly);
									}
								}
							}
							catch (RuntimeException  e)
							{
								// No matter what the problem is, mark the item dirty.
								setItemDirty(itemID);
							}
						}
						catch (Exception e2) {
							// Mark Item dirty.
							setItemDirty(itemID);
						}
					}
				}
			}
			catch (RuntimeException ee)
			{
				// No matter what the problem is, mark the items dirty.
				setAllItemsDirty(objectID);
			}
		}
		catch (Exception e2) {
			setAllItemsDirty(objectID);
		}
	}

	public void OnObjectRevisionChanged(MPXObjectEvent obj)
	{
		int objectID = obj.getObjectID();
		try {
			try {
				int[] itemIDs = getItemIDsForObjectID(objectID);
				if (null != itemIDs
					&& itemIDs.length > 0)
				{
					// The event's RevisionNumber is read by name, and -1 when absent. If the item
					// also has none, both are -1 and they match.
					int msgRevisionNumber = getRevisionNumber(obj);
					// Run through each item to find any with the same object ID.
					// Compare their revision numbers.
					int nItemIDs = itemIDs.length;
					for (int i = 0; i < nItemIDs; i++)
					{
						int itemID = itemIDs[i];
						try{
							try {
								Item_Data item = (Item_Data)getCached(itemID);
								if (item != null)
								{
									int itemObjectID = getObjectID(item);
									int itemRevisionNumber = getRevisionNumber(item);

									// Only the cached item at the same revision as the message is
									// updated. Others are neither updated nor marked dirty.
									if (itemObjectID == objectID
										&& itemRevisionNumber == msgRevisionNumber)
									{
										updateCachedProperties(itemID, obj, false);
									}
								}
							}
							catch (RuntimeException  e)
							{
								// No matter what the problem is, mark the item dirty.
								setItemDirty(itemID);
							}
						}
						catch (Exception e2) {
							// Mark Item dirty.
							setItemDirty(itemID);
						}
					}
				}
				else
				{
					// This cache doesn't contain the Item in question. Just
					// don't do anything.
				}
			}
			catch (RuntimeException  ee)
			{
				// No matter what the problem is, mark the items dirty.
				setAllItemsDirty(objectID);
			}
		}
		catch (Exception e2) {
			setAllItemsDirty(objectID);
		}
	}

	/**
	 * Marks all cached items of the given object dirty and notifies the
	 * marshalers for each of them.
	 */
	void setAllItemsDirty(int objectID)
	{
		int[] itemIDs = getItemIDsForObjectID(objectID);
		if (null != itemIDs)
		{
			int nItemIDs = itemIDs.length;
			for (int i = 0; i < nItemIDs; i++)
			{
				int itemID = itemIDs[i];
				setItemDirty(itemID);
				// A null Item_Data tells marshalers the item was dirtied without new data.
				onItemEvent(itemID, null);
			}
		}
	}

	/**
	 * Handles an MPX item event. "Modify" events update the cached properties
	 * when the server supports them; anything else marks the item dirty.
	 */
	synchronized void handleMPXItemEvent(MPXItemEvent evt)
	{
		if (evt.getEventVerb().equals("Modify"))
		{
			// Without server support for Modify integration, a Modify is treated like any other
			// verb and only marks the item dirty.
			if (m_bHasMpxItemModifyFix)
			{
				OnItemChanged(evt);
			}
			else
			{
				setItemDirty((evt.getItemID()));
			}
		}
		else
		{
			setItemDirty((evt.getItemID()));
		}
	}

	private void OnItemChanged(MPXItemEvent evt)
	{
		int itemID = evt.getItemID();
		Item_Data item = (Item_Data)getCached(itemID);
		if (item != null)
		{
			// There's something in the cache, so there's something to do.
			updateCachedProperties(itemID, evt, getViewConfigCacheManager().isReadOnly());
		}
	}

	/**
	 * Creates a Item_Data object with the event's property values
	 * in it (in a new Item_Data object) and refreshes the cache with
	 * this object.
	 *
	 * @param itemID the item ID of the item whose MPX event that we received
	 * @param evt some MPX event containing property values with which we
	 * want to <code>set()</code> this item into the cache
	 * @param bRevisionOnly <code>true</code> if and only if we want to
	 * update revision-independent properties only (on a possibly less-
	 * than-up-to-date item)
	 */
	public void updateCachedProperties(int itemID, MPXPropertiesEvent evt, boolean bRevisionOnly)
	{
		Type_Data typeData = getTypeData();
		Item_Data newItem = new Item_Data(itemID, typeData);
		Enumeration e = evt.getPropertyIDs();
		Type_CacheManager typemgr = getServerCacheManager().getTypeCacheManager(typeData.getID());
		while (e.hasMoreElements())
		{
			Integer pidz = (Integer)e.nextElement();
			int pid = pidz.intValue();
			// Skip properties that aren't revision independent when only
			// those are wanted.
			if ( bRevisionOnly && !isRevisionIndependent(pidz) )
			{
				continue;
			}
			Object value = evt.getValue(pidz);
			Property property = typemgr.propertyForPID(pidz);
			if (null != property)
			{
				// Event values are converted through the Property when it is known. Otherwise the
				// raw value is stored.
				value = property.toValue(value);
			}
			// A negative index means the property is not cached, and its value is dropped.
			int propIndex = typeData.indexForPid(pid);
			// ConfigurationTime is only set in the cache when the server
			// supports locking items at the view tip configuration.
			if ( propIndex >= 0
				 && (m_supportsLockItemsAtViewTipConfiguration || ! property.getName().equals("ConfigurationTime")) )
			{
				newItem.put(propIndex, value);
			}
		}
		set(newItem);

		onItemEvent(itemID, newItem);
	}

	private boolean isRevisionIndependent(Integer pid)
	{
		Boolean ri = (Boolean)m_PidToIsRevisionIndependent.get(pid);
		// A missing entry counts as revision dependent.
		return (ri == null)? false: ri.booleanValue();
	}

	/**
	 * Marks the cache entry for the given <code>itemID</code> dirty, if it exists.
	 * It's OK if it doesn't exist.
	 *
	 * @param itemID the ID of the item to mark dirty if we have a cache entry
	 * for it
	 */
	public void setItemDirty(int itemID)
	{
		Item_Data item = (Item_Data)getCached(itemID);
		if (item != null)
		{
			// There's something in the cache.
			item.setDirty(true);
		}
	}

	/**
	 * Posts an MPXItemEvent for MPXItemEventMarshalers who care about this kind
	 * of event.
	 */
	private void onItemEvent(final int itemID, final Item_Data item)
	{
		MPXEventQueue [] aQueues = getEventQueues();
		for ( int i = 0; i < aQueues.length; i++ )
		{
			final MPXEventQueue queue = aQueues[i];
			// One Runnable per queue, capturing the final locals. Each marshaler is then reached
			// only on its own queue.
			Runnable r = new Runnable() {

					public void run()
					{
						invokeMPXItemEventMarshalers(queue, itemID, item);
					}
				};
			queue.postEvent(r);
		}
	}

	private MPXEventQueue [] getEventQueues()
	{
		return m_mgr.getServerCacheManager().getEventQueues();
	}

	/**
	 * Must run on the right queue.
	 *
	 * @param queue The queue that will be processed as the message target.
	 * @param itemID The item ID to get data for.
	 * @param item The item modified. Can be null if there is no data.
	 */
	private void invokeMPXItemEventMarshalers(MPXEventQueue queue, int itemID, Item_Data item)
	{
		// Holding the Vector's lock blocks add and remove while iterating. Marshaler callbacks run
		// while the lock is held.
		synchronized ( m_MPXItemEventMarshalers )
		{
			for (Enumeration e = m_MPXItemEventMarshalers.elements(); e.hasMoreElements(); )
			{
				MPXItemEvent_Marshaler marshal =(MPXItemEvent_Marshaler)e.nextElement();
				if (marshal.getEventQueue() == queue)
				{
					marshal.handleMPXItemEvent(itemID, item);
				}
			}
		}
	}

	public void addMPXItemEventMarshaler(MPXItemEvent_Marshaler marshal)
	{
		synchronized ( m_MPXItemEventMarshalers )
		{
			m_MPXItemEventMarshalers.addElement(marshal);
		}
	}

	public void removeMPXItemEventMarshaler(MPXItemEvent_Marshaler marshal)
	{
		synchronized ( m_MPXItemEventMarshalers )
		{
			m_MPXItemEventMarshalers.removeElement(marshal);
		}
	}

	////////////////////////////////////////////////////
	//
	// Debug support
	//
	////////////////////////////////////////////////////

	/**
	 * Dump item cache contents to System.out
	 */
	public void dump()
	{
		System.out.println("----------------------------------------------------");
		System.out.println(getTypeData().getName() + " Item_Cache #" + System.identityHashCode(this) + ":");
		super.dump();
		System.out.println("----------------------------------------------------");
	}
}
