package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Item_Cache;
import com.borland.cylavan.impl._private_.PopulateItems;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that implements a convenient way to manage a list of Items.
 * <p>This is a convenience class that wraps a list of Items. It provides
 * methods to manage the population of those items with property values.
 */
public class ItemList implements Runnable, Items
{
//=====================================================================================
	// INSTANCE VARIABLES

	/**
	 * The instance variable <code>m_Thread</code> contains the
	 * <code>Thread</code> object representing the thread that
	 * is populating this list.
	 * @exclude
	 */
	private Thread m_Thread = null;
	/**
	 * The instance variable <code>m_Items</code> contains the
	 * items in this list.
	 * @exclude
	 */
	@SuppressWarnings("unchecked")
	private Vector m_Items = new Vector();
	/**
	 * The instance variable <code>m_Properties</code> contains the
	 * names of the CylaVan properties that the consumer of the list requires.
	 * @exclude
	 */
	private String [] m_Properties = null;
	/**
	 * The instance variable <code>m_RunInBackground</code> specifies whether
	 * the list is running in the background or not.
	 * @exclude
	 */
	private boolean m_RunInBackground = false;
	/**
	 * The instance variable <code>m_ThreadStartFrom</code> contains the index
	 * of the item in the list to start populating from.  If this is <code>-1</code>
	 * then the list looks for the first item in the list that does not have
	 * the specified properties available.
	 * @exclude
	 */
	private int m_ThreadStartFrom = -1;
	/**
	 * The instance variable <code>m_ChunkSize</code> controls how many items are
	 * populated at once: a positive value is the chunk size, a negative value
	 * populates all items, and zero populates nothing.
	 * @exclude
	 */
	private int m_ChunkSize = 0;
	/**
	 * The instance variable <code>m_propertyNames</code> holds the properties for
	 * each type found in the list.  This reduces the number of calls to
	 * <code>Type.propertiesForNames()</code>.
	 * @exclude
	 */
	private Hashtable m_propertyNames = new Hashtable();

//=====================================================================================
	// INSTANCE CONSTRUCTION

	/**
   * Creates an instance of the class <code>ItemList</code>.
	 */
	public ItemList()
	{
	}

  /**
   * Creates an instance of the class <code>ItemList</code>.
   * <p>This constructor adds all of the items in the specified array into
   * this <code>ItemList</code>.
   * <p>The array can contain <code>null</code> references and those references
   * are ignored.
   * @param addItems An array of item objects to add to the list.
   */
	public ItemList(Item [] addItems)
	{
		// The array itself must not be null, because addItems reads its length; only its elements
		// may be null.
		addItems(addItems);
	}

//=====================================================================================
	// INSTANCE METHODS

	/**
	 * Adds all non-null items from the array of items into this <code>ItemList</code>.
	 * @param addItems An array of <code>Item</code> objects to be added to
	 *		this <code>ItemList</code>.
	 */
	public void addItems(Item [] addItems)
	{
		for (int i = 0; i < addItems.length; i++)
		{
			if (addItems[i] != null)
				m_Items.addElement(addItems[i]);
		}
	}

	/**
	 * Adds a single item into this <code>ItemList</code>.
	 * A <code>null</code> item is ignored.
	 * @param addItem An <code>Item</code> object to be added to
	 *		this <code>ItemList</code>.
	 */
	public void addItem(Item addItem)
	{
		if (addItem == null)
			return;
		m_Items.addElement(addItem);
	}

	/**
	 * Remove a single item from the list.
	 * @param item An <code>Item</code> to find and remove from the list.
	 */
	public void removeItem(Item item)
	{
		if (item == null)
			return;
		// Items are not checked for duplicates when added, so this removes only the first matching
		// occurrence.
		m_Items.removeElement(item);
	}

	/**
	 * Copies the current set of <code>Item</code> objects into the
 	 * destination <code>ItemList</code>.
	 * @param copyDest The destination list where the current ItemList
	 *		objects will be added.
	 */
	public void copyInto(ItemList copyDest)
	{
		// Items go through addItem, so the destination keeps its own items and gets these appended
		// after them, duplicates included.
		Enumeration elts = m_Items.elements();
		while (elts.hasMoreElements())
			copyDest.addItem((Item)elts.nextElement());
	}

	/**
	 * Copies the list of items in this ItemList into an array of Item objects.
	 * @return An array of Item objects from this ItemList.
	 */
	Item [] toArray()
	{
		// The array is new, so resizing or reordering it leaves this list unchanged; the Item
		// objects are shared.
		Item [] copyOut = new Item[m_Items.size()];
		m_Items.copyInto(copyOut);
		return copyOut;
	}

	/**
	 * Returns the number of items in this <code>ItemList</code>.
	 * @return The number of items in the <code>ItemList</code>.
	 */
	public int size()
	{
		return m_Items.size();
	}

	/**
	 * Gets an arbitrary <code>Item</code> object from the list.
	 * The index must be in the range
   * 0 &lt;= <i>index</i> &lt; list.size().
	 * @param index The index of the <code>Item</code> to retrieve.
	 * @return The <code>Item</code> object in the list at the specified location.
	 * @exception NoSuchPropertyException Thrown if the automatic population job
	 *		runs into the exception while attempting to get the property values
	 *		required to satisfy the properties set into the <code>ItemList</code>.
	 */
	public Item getAt(int index) throws NoSuchPropertyException
	{
		// An index outside 0 to size() - 1 throws from elementAt before any population is tried.
		Item item = (Item)m_Items.elementAt(index);
		Property [] pl = item.getType().propertiesForNames(m_Properties);
		// Populate the item if the required values are missing
		if (!item.hasValues(pl))
			getItemsFrom(index);
		return item;
	}

	/**
	 * Replaces the <code>Item</code> object at a specific location in the list.
	 * @param insElem The <code>Item</code> object to put into the list.
	 * @param index The index of the location to replace.
	 * @exception NoSuchPropertyException Thrown if the automatic population job
	 *		runs into the exception while attempting to get the property values
	 *		required to satisfy the properties set into the <code>ItemList</code>.
	 */
	public void setAt(Item insElem, int index) throws NoSuchPropertyException
	{
		// The slot is replaced first, so a fetch started by getItemsFrom(index) begins at the new
		// item.
		m_Items.setElementAt(insElem, index);
		Property [] pl = insElem.getType().propertiesForNames(m_Properties);
		// Populate the item if the required values are missing
		if (!insElem.hasValues(pl))
			getItemsFrom(index);
	}

	/**
	 * Swaps two elements within this <code>ItemList</code>.
   * The elements are swapped using their indexes in the list.
	 * The index values must be in the range 0 to <code>size() - 1</code>.
	 * @param i The first index to swap.
	 * @param j The second index to swap.
	 */
	public synchronized void swap(int i, int j)
	{
		// The first element is saved before slot i is overwritten; without it both slots would end
		// up holding element j.
		Object elem1 = m_Items.elementAt(i);
		m_Items.setElementAt(m_Items.elementAt(j), i);
		m_Items.setElementAt(elem1, j);
	}

	/**
	 * Produces an <code>Enumeration</code> that enumerates this
	 * <code>ItemList</code> in list order.
	 * @return An <code>Enumeration</code> to enumerate this <code>ItemList</code>.
	 */
	public synchronized Enumeration getElements()
	{
		return new ListEnumerator(this);
	}

	/**
	 * Populates the list before returning control back to the caller.
	 * <p> The <code>populateNow()</code> method provides a simple synchronous
	 * list operation that populates the list with
	 * either a specific set of properties or all properties and
	 * returns control back to it's caller when the population is complete.
	 * <p> This method is designed for synchronous use.  The
	 * <code>populateInBackground()</code> method provides the same functionality
	 * in a background thread.
	 * @param propertyNames The names of the properties that you need for your
	 *		code to perform at max efficiency.
	 * @exception NoSuchPropertyException this is thrown if a specific property
   *    is passed as a populate property, that property does not exist.
	 */
	public void populateNow(String [] propertyNames) throws NoSuchPropertyException
	{
		m_ChunkSize = -1;
		m_RunInBackground = false;
		m_Properties = propertyNames;					// Set the properties
		// Reset the list of properties for each type
		m_propertyNames = new Hashtable();
		fetchChunk(0, m_ChunkSize);
	}

	/**
	 * Populates the list before returning control back to the caller.
	 * <p> The <code>populateNow()</code> method provides a simple synchronous
   * list operation that populates the list with
	 * either a specific set of properties or all properties and
	 * returns control back to it's caller when the population is complete.
	 * <p> This method is designed for synchronous use.  The
	 * <code>populateInBackground()</code> method provides the same functionality
	 * in a background thread.
	 * @param propertyIDs The properties to populate; their names are used.
	 * @exception NoSuchPropertyException this is thrown if a specific property
   *    is passed as a populate property, that property does not exist.
	 */
	public void populateNow(Property [] propertyIDs) throws NoSuchPropertyException
	{
		m_ChunkSize = -1;
		m_RunInBackground = false;
		// A null array leaves m_Properties null, and that null is passed on unchanged to
		// propertiesForNames and populateValues.
		if (propertyIDs != null)
		{
			m_Properties = new String[propertyIDs.length];
			for (int i = 0; i < propertyIDs.length; i++)
				m_Properties[i] = propertyIDs[i].getName();
		}
		else
			m_Properties = null;
		// Reset the list of properties for each type
		m_propertyNames = new Hashtable();
		fetchChunk(0, m_ChunkSize);
	}

  /**
   * Discards all of the items in this list that are neither
   * discarded nor deleted already.
   * @see Item#discard()
   */
  public void discard()
  {
    // Items already discarded or deleted are skipped, so calling discard() twice discards nothing
    // the second time.
    for (int i = 0;i < m_Items.size(); i++)
    {
      Item item = (Item)m_Items.get(i);
      if (!item.isDiscarded() && !item.isDeleted())
        item.discard();
    }

  }

	/**
	 * Populate the list on demand.
	 * <p> The <code>populateAsNeeded()</code> method provides the simple way
	 * to have the ItemList machinery populate the list with
	 * either a specific set of properties or all properties.
	 * <p> The method starts the population service.  Then it requests
	 * a chunk's worth of work to be performed in order of the positions
	 * of the items in the list. This list does not start a background thread.
	 * @param propertyNames The names of the properties that you need for your
	 *		code to perform at max efficiency.
	 * @param chunkSize The size of the chunk of work to get done all at once.
	 * @exception NoSuchPropertyException this is thrown if a specific property
   *    is passed as a populate property, that property does not exist.
	 */
	public void populateAsNeeded(String [] propertyNames, int chunkSize)
		throws NoSuchPropertyException
	{
		m_ChunkSize = chunkSize;
		m_RunInBackground = false;
		m_Properties = propertyNames;					// Set the properties
		// Reset the list of properties for each type
		m_propertyNames = new Hashtable();
		// Only the first chunk is fetched here; later getAt or setAt calls fetch further chunks
		// from their own index. A chunk size of zero fetches nothing.
		fetchChunk(0, m_ChunkSize);
	}

	/**
	 * Populate the list in a background thread.  The instance method
	 * <code>populateInBackground()</code> provides the means for this <code>ItemList</code>
	 * to populate its items with the properties named in <code>propertyNames</code>.
	 * <p> The <code>populateInBackground()</code> method starts a separate thread
	 * which populates the items in the list chunk by chunk.
	 * @param propertyNames The names of the properties that you need for your
	 *		code to perform at max efficiency.
	 * @param chunkSize The size of the chunk of work to get done all at once.
	 */
	public void populateInBackground(String [] propertyNames, int chunkSize)
	{
		m_ChunkSize = chunkSize;
		m_RunInBackground = true;
		m_Properties = propertyNames;					// Set the properties
		// Reset the list of properties for each type
		m_propertyNames = new Hashtable();
		startThread();
	}
	
	/**
	 * Allows the developer to start / restart the background thread.
	 */
	public synchronized void startThread()
	{
		// With zero, fetchChunk would return at once while run kept finding unpopulated items, so
		// the thread would loop without end.
		if (m_ChunkSize == 0)
			m_ChunkSize = -1;		// Default is populate them all
		// Only one thread is started; if one is still running it reads the updated settings and
		// m_ThreadStartFrom on its next pass.
		if (m_Thread == null)
		{
			m_Thread = new Thread(this);
			m_Thread.start();
		}
	}
	
	/**
	 * Ends the Thread.  Normally the thread dies on it's own.  This method
	 * clears the reference to the background thread.
	 */
	public void endThread()
	{
		// Clearing the field does not stop a thread already inside run, which checks m_Thread only
		// on entry. The next startThread creates a new thread.
		m_Thread = null;
	}
	
	/**
	 * Kill the thread.  Clears the reference to the background thread
	 * of the <code>ItemList</code>.
	 * @see #endThread()
	 */
	public void killThread()
	{
		m_Thread = null;
	}

	/**
	 * Perform the work to fill the list most efficiently.  Population work may
	 * occur in a background thread depending on configuration choices made by
	 * the programmer.
	 * @param index The index at which to get the items from.
	 * @exception NoSuchPropertyException this is thrown if a specific property
   *    is passed as a populate property, that property does not exist.
	 */
	private void getItemsFrom(int index) throws NoSuchPropertyException
	{
		if (m_RunInBackground)
		{
			// The start index must be set before startThread, so the thread's first pass begins at
			// the requested item rather than scanning from 0.
			m_ThreadStartFrom = index;
			startThread();
			// Wait until the background thread has populated the requested item
			Item item = (Item)m_Items.elementAt(index);
			Property [] pl = item.getType().propertiesForNames(m_Properties);
			// The caller blocks here, yielding each pass, until the background thread has filled
			// in the requested item.
			while (!item.hasValues(pl))
			{
				// Make sure you give up cycles
				Thread.currentThread().yield();
			}
			return;
		}
		fetchChunk(index, m_ChunkSize);
	}

	/**
	 * Perform only the work required to get a chunk of items from the list.
	 * Population work only occurs here
   * @param index The index at which to get the items from.
	 * @param chunkSize Quantity of items to populate; a negative value means all.
	 * @exception NoSuchPropertyException this is thrown if a specific property
   *    is passed as a populate property, that property does not exist.
	 */
	@SuppressWarnings("unchecked")
	private void fetchChunk(int index, int chunkSize) throws NoSuchPropertyException
	{

		// Returning on an empty list also keeps the modulo below from dividing by zero.
		if (chunkSize == 0 || m_Items.size() == 0)
			return;
		Vector theList = new Vector();	// List of items to populate

		int startRange = index;
		int listSize = m_Items.size();
		int rangeEnd = 0;
		int addedToList = 0;
		int getThisMany;
		// A negative chunk size means the whole list.
		if (chunkSize <= 0)
			getThisMany = listSize;
		else
			getThisMany = chunkSize;

		// Loop over the items from the start element, collecting up to getThisMany items
		while (rangeEnd < listSize && addedToList < getThisMany)
		{
			Item item = (Item)m_Items.elementAt(startRange);
			// Property arrays are cached per Type so propertiesForNames runs once per type; the
			// populate methods clear this cache.
			if (!m_propertyNames.containsKey(item.getType()))
				m_propertyNames.put(item.getType(), item.getType().propertiesForNames(m_Properties));
			Property [] pl = (Property [])m_propertyNames.get(item.getType());

			// No values for the required properties?
			if (!item.hasValues(pl))
			{
				// Yes, so add this item to the list
				theList.addElement(item);
				addedToList++;
			}
			rangeEnd++;
			// Advance and wrap the start
			startRange = (startRange + 1) % listSize;
		}

		// If every item already has its values, theList is empty and no server request is made.
		fetchThisChunk(theList);
	}

	/**
	 * Populates the specified items with the properties set into this list,
	 * one request per server.
	 * @param theList A <code>Vector</code> containing the <code>Item</code> objects
   *		which need their properties populated.
	 * @exception NoSuchPropertyException this is thrown if a specific property
   *    is passed as a populate property, that property does not exist.
	 */
	@SuppressWarnings("unchecked")
	private void fetchThisChunk(Vector theList) throws NoSuchPropertyException
	{
		// Break the list into lists by server
		// and returns the result in a Hashtable
		// keyed by the Server value
		Hashtable lists = new Hashtable();
		// Items are grouped by server because one PopulateItems request covers a single server.
		Enumeration e = theList.elements();
		while (e.hasMoreElements())
		{
			Item item = (Item)e.nextElement();
			Server s = item.getServer();
			if (!lists.containsKey(s))
				lists.put(s, new Vector());
			((Vector)lists.get(s)).addElement(item);
		}
		// Now run through the keys of this hashtable
		e = lists.keys();
		// Servers are visited in Hashtable key order, not in list order.
		while (e.hasMoreElements())
		{
			Server s = (Server)e.nextElement();
			// Use PopulateItems for this purpose
			PopulateItems populateIt = new PopulateItems(s);
			populateIt.populateValues((Vector)lists.get(s), m_Properties, true);
		}
	}

	/**
	 * The implementation of the <code>Runnable</code> interface run method.
	 * Populates chunks of items until every item has the required values.
	 * This method must not be called directly.
	 */
	@SuppressWarnings("unchecked")
	public void run()
	{
		// Guards a direct call to run that did not go through startThread.
		if (m_Thread == null)
			return;
		boolean needAction = true;
		try
		{
		while (needAction)
		{
			int startAt = -1;		// Indicates nothing to do at the moment
			// -1 means scan for the first unpopulated item. A requested index is used once and
			// then reset, so the following passes scan again.
			if (m_ThreadStartFrom == -1)
			{
				// Find the first item that lacks the required values
				int listSize = m_Items.size();
				for (int i = 0; i < listSize; i++)
				{
					Item item = (Item)m_Items.elementAt(i);
					Property [] pl = item.getType().propertiesForNames(m_Properties);
					if (!item.hasValues(pl))
					{
						startAt = i;
						break;
					}
				}
			}
			else
			{
				startAt = m_ThreadStartFrom;
				// Reset it
				m_ThreadStartFrom = -1;
			}
			// Reset the while condition
			if (startAt == -1)
			{
				// Checked again together with the clear, so a start index set before
				// startThread is either taken on the next pass or gets a fresh thread.
				synchronized (this)
				{
					if (m_ThreadStartFrom == -1)
					{
						needAction = false;
						// Cleared so a later startThread can create a fresh thread.
						m_Thread = null;
					}
				}
			}
			else
				fetchChunk(startAt, m_ChunkSize);
		}
		}
		finally
		{
			// Also cleared when population throws, so a later startThread can start again.
			if (needAction)
			{
				synchronized (this)
				{
					m_Thread = null;
				}
			}
		}
	}

	/**
	 * Returns true as soon as any cache group needs a refresh; an empty list returns false.
	 */
	public boolean isRefreshRequired(String[] properties)
	{
		Vector[] allItemsByItemCache = getItemsByItemCache();
		for (int i = 0; i < allItemsByItemCache.length; i++)
		{
			Vector currentCachedItemsList = allItemsByItemCache[i];
			if (currentCachedItemsList.size() > 0)
			{
				// The key puts only items with the same project, view, configuration and type name
				// in one group, so the first item's cache stands for the whole group.
				Item_Cache itemCache = getItemCache((Item)currentCachedItemsList.elementAt(0));
				if (itemCache.isRefreshRequired(currentCachedItemsList, properties))
				{
					return true;
				}
			}
		}
		return false;
	}

	public void refresh(String[] properties)
	{
		Vector[] allItemsByItemCache = getItemsByItemCache();
		for (int i = 0; i < allItemsByItemCache.length; i++)
		{
			Vector currentCachedItemsList = allItemsByItemCache[i];
			if (currentCachedItemsList.size() > 0)
			{
				Item firstItem = (Item)currentCachedItemsList.elementAt(0);
				Item_Cache itemCache = getItemCache(firstItem);
				// One refreshCache call is made per group, not per item.
				firstItem.getView().refreshCache(itemCache, currentCachedItemsList, properties, null);
			}
		}
	}

	/**
	 * Returns one Vector per distinct key. Each Vector keeps list order, but the groups follow
	 * Hashtable key order, and none is empty.
	 */
	private Vector[] getItemsByItemCache()
	{
		Hashtable groupedItemsByItemCache = new Hashtable();
		for (Enumeration allItems = getElements(); allItems.hasMoreElements();)
		{
			Item currentItem = (Item)allItems.nextElement();
			Object currentKey = getKeyForItem(currentItem);
			Vector itemsFromThisCache = (Vector)groupedItemsByItemCache.get(currentKey);
			if (itemsFromThisCache == null)
			{
				itemsFromThisCache = new Vector();
				groupedItemsByItemCache.put(currentKey, itemsFromThisCache);
			}
			itemsFromThisCache.addElement(currentItem);
		}
		Vector[] allItemsByKey = new Vector[groupedItemsByItemCache.size()];
		int i = 0;
		for (Enumeration keys = groupedItemsByItemCache.keys(); keys.hasMoreElements();)
		{
			allItemsByKey[i++] = (Vector)groupedItemsByItemCache.get(keys.nextElement());
		}
		return allItemsByKey;
	}

	/**
	 * Example: project ID 3 and view ID 7 give "|Project3|View7|", then the configuration's text,
	 * "|", the type name and a closing "|". The bars keep the configuration and type name from
	 * running together.
	 */
	private Object getKeyForItem(Item item)
	{
		View view = item.getView();
		StringBuffer sb = new StringBuffer();
		sb.append("|Project");
		sb.append(view.getProject().getID());
		sb.append("|View");
		sb.append(view.getID());
		sb.append("|");
		sb.append(view.getConfiguration());
		sb.append("|");
		sb.append(item.getType().getName());
		sb.append("|");
		return sb.toString();
	}

	private Item_Cache getItemCache(Item item)
	{
		// The cache is chosen per view configuration and item type, which matches the fields in
		// the grouping key.
		return item.getView().getViewConfigCacheManager().getItemTypeCacheManager(item.getType()).getItemCache();
	}
}
