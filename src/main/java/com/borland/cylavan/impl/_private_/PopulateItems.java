package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.NetMonitor;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerCommandEvent;
import com.borland.cylavan.impl.ServerCommandListener;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.notify.FolderEventNotifier;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl._private_.vts.commands.ItemDataCommands;
import com.borland.cylavan.impl._private_.vts.pickle.ItemConfig;
import com.borland.cylavan.impl.util.MD5;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
* Helper that populates items, substituting peer items from the server view where needed.
* Also, caches any values that are encountered in the process, in the proper items.
*/
public class PopulateItems implements ServerCommandListener {
	private Server m_server = null;
	private CacheAgentClient m_client = null;
	/**
	 * Label under which end() records throughput; it is "mini" only while fetchFromCache runs its
	 * minimum fetch, otherwise "fetch".
	 */
	private String m_whichStat = "fetch";
	private static Boolean isTrue = new Boolean(true);
  
	/**
	 * Wraps an object so Hashtable keys compare by reference: two distinct views that are equal()
	 * still form separate groups.
	 */
	private class IdentityKey {
		public final Object m_obj;
		public IdentityKey(Object obj) {
			m_obj = obj;
		}
		public boolean equals(Object obj) {
			if (obj instanceof IdentityKey) {
				return m_obj == ((IdentityKey)obj).m_obj;
			}
			return false;
		}
		public int hashCode() {
			return System.identityHashCode(m_obj);
		}
	}
	
  /**
  * Constructor
  */
  public PopulateItems(Server server){
    super();
    m_server = server;
  }//constructor()


  /**
  * Includes logic for substituting peers.
  */
  public void populateValues(Vector items, String[] propertyNames, boolean doNotify){
    // Create a list of items, organized by type.
    Hashtable typesAndItems = new Hashtable();
    // Groups items by Type so each populateByType call sees one type; types are processed in
    // Hashtable order, not input order.
    for(Enumeration itemEnum = items.elements(); itemEnum.hasMoreElements();){
      Item item = (Item)itemEnum.nextElement();
      Type type = item.getType();

      if(!typesAndItems.containsKey(type)){
        typesAndItems.put(type, new Vector());
      }

      Vector itemsForType = (Vector)typesAndItems.get(type);
      itemsForType.addElement(item);
    }
    for(Enumeration typeEnum = typesAndItems.keys(); typeEnum.hasMoreElements();){
      Type type = (Type)typeEnum.nextElement();
      Vector itemsInType = (Vector)typesAndItems.get(type);
      populateByType(type, itemsInType, propertyNames, doNotify);
    }
  }//populateValues()

	/**
	 * For each item, uses its peer in the server view: values the peer already caches are copied
	 * at once, otherwise the peer is populated and its values copied back afterwards.
	 */
	private void populateByType(final Type type, final Vector items, String[] propertyNames, final boolean doNotify) {
    // the peerItems hashtable chains keys to values. key is the peer and the value is
    // what it is the peer for.
    Hashtable peerItems = new Hashtable();
    // keeps track of whether or not the original was already cached.
    // the key is the item, the value is true/false as to whether or not
    // it was cached previously.
    Hashtable wasCachedAlready = new Hashtable();
    // items to populate, keyed by the identity of their view
    Hashtable typesAndItems = new Hashtable();

    Property[] propertiesNeeded = null;
		
    for(int i=0; i<items.size(); i++){
      boolean populateItem = false;
      Item item = (Item)items.get(i);

      // create properties array for later use
      if(propertiesNeeded == null){
        // Resolved once from the first item, which holds because every item here shares one type.
        propertiesNeeded = item.getType().propertiesForNames(propertyNames);
      }

      Item peerItem = item.getView().getPeerItemForServerView(item);

			// When propertyNames is null it is filled from propertiesNeeded, so index j names the
			// same property in both arrays; the filled names are also used for the fetches below.
			if (item != peerItem) {
        // We now determine whether or not to populate this peer.
		if (propertyNames == null)
			propertyNames = item.getType().getPropertyNames(propertiesNeeded);
        Item_Data peerHold = (Item_Data)item.getCachedObject();

        // Copy values over from the peer item where it has them cached,
        // otherwise populate the peer item and copy them afterwards.

        for(int j=0; j<propertiesNeeded.length; j++){
          if(!item.isCachedProperty(propertiesNeeded[j])){
            // if the peer has the property cached then copy the value over.
            if(peerItem.isCachedProperty(propertiesNeeded[j])){
              peerHold.putByName(propertyNames[j], peerItem.getCachedValue(propertiesNeeded[j]));
            }
            else{
              // if the peer does not have the property cached then populate the property
              // on the peer item.
              peerItems.put(peerItem, item);
              // Records whether the peer had anything cached before this population, so a peer
              // loaded only for this call can be discarded afterwards.
              wasCachedAlready.put(peerItem, new Boolean(peerItem.hasCachedProperties()));
              populateItem = true;
            }
          }
        }
			} else {
        // The item is its own peer, so it is populated directly.
        populateItem = true;
      }

			//We use the identity of the peer item's view for the key, not View.equals().
			IdentityKey viewIdentityHash = new IdentityKey(peerItem.getView());
      // A group is created even when nothing is added to it; empty groups fall through
      // fetchFromCache and execute without any request.
      if(!typesAndItems.containsKey(viewIdentityHash)){
        typesAndItems.put(viewIdentityHash, new Vector());
      }
      Vector itemsForView = (Vector)typesAndItems.get(viewIdentityHash);

      if(populateItem){
        itemsForView.add(peerItem);
      }
    }

		final Enumeration typesEnum = typesAndItems.elements();
		
		while (typesEnum.hasMoreElements()) {
      Vector itemVector = (Vector)typesEnum.nextElement();
			// The cache agent path is tried first; false means this group still has to be fetched
			// from the server.
			if (!fetchFromCache(itemVector, propertyNames, doNotify)) {
				execute(itemVector, propertyNames, doNotify);
			}
		}
		
		// Runs after every group is populated, so each peer now holds the values to copy back.
		final Enumeration peerItemsEnum = peerItems.keys();
		
		while (peerItemsEnum.hasMoreElements()) {
      Item item = (Item)peerItemsEnum.nextElement();
      // use peerItems to get the original item, since the key is the peer
			Item originalItem = (Item)peerItems.get(item);

      Item_Data originalHold = (Item_Data)originalItem.getCachedObject();
	    for (int i = 0; i < propertiesNeeded.length; i++) {
	      // Only fills what the original still lacks; client-calculated values are not copied.
	      if(!originalItem.isCachedProperty(propertiesNeeded[i]) && !propertiesNeeded[i].isClientCalculated()) {
          originalHold.putByName(propertyNames[i], item.getCachedValue(propertiesNeeded[i]));
        }
      }

      // Peers that already had cached values stay, so their existing cache is kept.
      if(!((Boolean)wasCachedAlready.get(item)).booleanValue()){
        item.discard();
      }
    }
	}
	
	/**
	 * Every item must share the first item's view and type. Items with ID and RevisionNumber
	 * values go by version, disembodied items one command each, the rest through the item cache.
	 */
	private void execute(Vector items, String[] propertyNames, boolean doNotify) {
    if(items.size() <= 0){
      return;
    }

    Vector bodyItems = new Vector();
    Vector revisionItems = new Vector();
    Vector imposters = new Vector();
    
    Item firstItem = (Item)items.elementAt(0);
    View view = firstItem.getView();
    Type type = firstItem.getType();
		
    boolean typeSupportsDeletedItems = view.getConfiguration().supportsDeletedItems();

    int itemsSize = items.size();
    String[] versionPropertyNames = {"ID", "RevisionNumber"};
    boolean typeHasRevisionNumbers = type.hasPropertyForName("RevisionNumber");

    for (int i = 0; i < itemsSize; i++) {
      Item item = (Item)items.elementAt(i);
      // Deleted items in a view configuration that does not support them
      // are not fetched by revision.

			boolean isDeleted = m_server.getSupportedFeatures().hasDeletedItems() &&
				!typeSupportsDeletedItems &&
				isTrue.equals(((Item_Data)item.getCachedObject()).isDeleted());
			
			if(		typeHasRevisionNumbers &&
							!isDeleted &&
              item.hasValues(item.getType().propertiesForNames(versionPropertyNames))){
        revisionItems.addElement(item);
      } else if (item.isDisembodied()) {
        imposters.addElement(item);
      } else {
        bodyItems.addElement(item);
      }
    }

    // We need this down below.  Create it once to reduce overhead.
    Hashtable propertyNamesToProperties = null;

    // Registered so end() records these commands; removed in finally even on failure. The imposter
    // commands below run after removal and are not recorded here.
    NetMonitor.addServerCommandListener(this);
    try{
      if(bodyItems.size() != 0){
				final Item_Cache cache = view.getViewConfigCacheManager().getItemTypeCacheManager(type).getItemCache();
				final ItemUpdateListener notifier = doNotify ? type.getNotifier(view) : null;
				cache.populate(view, bodyItems, propertyNames, notifier);
      }

      if (revisionItems.size() != 0) {
				// Built once and reused for the imposter fetch below.
				propertyNamesToProperties = (propertyNamesToProperties != null) ?
					propertyNamesToProperties : getPIDsToProperties(type, propertyNames);
					
					new CmdGetVersionData(revisionItems,
                                propertyNamesToProperties,
                                new TypedResource_Marshaler(),
                                typeSupportsDeletedItems).
					execute(this.m_server.useConnection(),
                  this.m_server.getSession().getID(),
                  this.m_server.getViewSession(view).getID(),
                  this.m_server.getClassID(firstItem.getType().getName()));
      }
    }
    finally{
      NetMonitor.removeServerCommandListener(this);
    }


    if(imposters.size() != 0){
      propertyNamesToProperties = (propertyNamesToProperties != null) ?
          propertyNamesToProperties : getPIDsToProperties(type, propertyNames);
      Item item;
      Enumeration imposterEnum = imposters.elements();

      ItemConfig itemConfig = new ItemConfig();
      while(imposterEnum.hasMoreElements()){
        item = (Item)imposterEnum.nextElement();
        new CmdGetItemDataInAnyView(item,
                                    propertyNamesToProperties,
                                    itemConfig,
                                    new TypedResource_Marshaler()).
        execute(this.m_server.useConnection(),
                this.m_server.getSession().getID(),
                this.m_server.getViewSession(item.getView()).getID(),
                this.m_server.getClassID(item.getType().getName()));
      }
    }
  }//execute()


	public void start(ServerCommandEvent evt) {
	}
	
	/**
	 * Only commands from this server with IDs PROJ_CMD_GET_ITEM or PROJ_CMD_GET_ITEMS_VERSIONS are
	 * recorded, under the current m_whichStat label.
	 */
	public void end(ServerCommandEvent evt) {
    if(this.m_server == evt.getServer() &&
       (evt.getCommandID() == ItemDataCommands.PROJ_CMD_GET_ITEM ||
        evt.getCommandID() == ItemDataCommands.PROJ_CMD_GET_ITEMS_VERSIONS)){

			evt.getServer().getThroughputTracker().track(m_whichStat, evt.getBytesReceived(), evt.getCommandTime());
		}
	}//end()
	
	public void error(ServerCommandEvent evt) {
	}
	
	
	/**
	 * Maps property ID (Integer) to Property, never including client-calculated ones. Named
	 * properties get their dependencies added; null or empty names mean every property of the
	 * type.
	 */
	private static Hashtable getPIDsToProperties(Type type, String[] propertyNames) {
		Hashtable propertiesToNames = new Hashtable(type.getPropertyCount()+1);
		
		if (propertyNames != null && propertyNames.length > 0) {
			final Property[] props = Property.resolveAllDependencies(type.propertiesForNames(propertyNames));
			
			for (int i = 0; i < props.length; ++i) {
				if (!props[i].isClientCalculated()) {
					propertiesToNames.put(new Integer(props[i].getID()), props[i]);
				}
			}
			return propertiesToNames;
		}
		
		final Property[] props = type.getProperties();
		for (int i = 0; i < props.length; ++i) {
			final Property prop = props[i];
			if (!prop.isClientCalculated()) {
				propertiesToNames.put(new Integer(prop.getID()), prop);
			}
		}
		return propertiesToNames;
	}
	
  /**
   * Returns true when it populated every item, including the ones the cache agent cannot serve;
   * false leaves the whole group to execute().
   */
  private boolean fetchFromCache(java.util.Vector items, java.lang.String[] propertyNames, boolean doNotify) {
    if (!m_server.getServerInfo().getEnableCacheAgentForObjectProperties()) {
      return false; // punt
    }

    if (items.size() == 0) {
      return false;
    }

    // Get the type
    Item firstItem = (Item)items.get(0);
    Type type = firstItem.getType();

    // Split out the disembodied objects and make sure that they're revision-controlled
    java.util.Vector cachePlease = new java.util.Vector();
    java.util.Vector notForCache = new java.util.Vector();

    // For a type without RevisionNumber nothing is cacheable, so cachePlease stays empty and the
    // method returns false.
    boolean isRC = type.hasPropertyForName("RevisionNumber"); // Objects can be cached if they're revision-controlled
    for (int i = 0; i < items.size(); ++i) {
      Item item = (Item)items.elementAt(i);
      if (item.isDisembodied()) {
	       notForCache.addElement(item);
	    } else if (isRC) {
	       cachePlease.addElement(item);
	    } else {
	       notForCache.addElement(item);
	    }

    }
    // See if there are any objects that will need to go through the cache
    if (cachePlease.size() == 0) {
      return false; // punt!
    }

    // Get the properties we'll need - again, doesn't include dependencies
    Property[] propsRequested = type.propertiesForNames(propertyNames);

    // See if any requested property can come from the cache agent
    boolean anyCached = false;

    for (int i = 0; i < propsRequested.length; ++i) {
      if (isCACachedProperty(propsRequested[i])) {
         anyCached = true;
      }
    }
    if (!anyCached) {
      return false;
    }

    // Get the weights of what's cached vs not
    long needed = 0;
    long neededCached = 0;
    long neededNoncached = 0;
    for (int i = 0; i < propsRequested.length; ++i) {
      Property p = propsRequested[i];
      if (!isCACachedProperty(p)) {
          neededNoncached += p.getCacheWeight();
      }
      needed += p.getCacheWeight();
    }

    // Get the weights of everything on the type
    Property[] allProps = type.getProperties();
    for (int i = 0; i < allProps.length; ++i) {
      Property p = allProps[i];
      if (isCACachedProperty(p)) {
          neededCached += p.getCacheWeight();
      }
    }

    // Set only when still null; a failure leaves it null so the next call tries again.
    if (m_client == null) {
      try {
        m_client = m_server.getLiveCacheClient(true, firstItem.getType(), firstItem.getView().getProject(), neededCached, neededNoncached, needed);
      } catch (MPXException e) {
        m_client = null;
      }
    }

    if (m_client == null) {
      return false;
    }

    // Since there's no callback from fetch, we need to handle the non-cached objects here
    if (notForCache.size() != 0) {
      // Returning true stops the caller from fetching these, so they are fetched here, always with
      // notification.
      execute(notForCache, propertyNames, true);
    }

    // Copies of the items before the update, for the change notifications
    Hashtable itemsBeforeUpdate = new Hashtable();
    if (doNotify) {
      for (int i = 0; i < cachePlease.size(); ++i) {
        Item item = (Item)cachePlease.get(i);
        // Snapshots taken before any fetch, to serve as the old value in change events.
        itemsBeforeUpdate.put(item, item.copyItem(1));
      }
    }

    Vector cachedPropsToFetch = new Vector();


    // Get the properties required to do the fetch
    Hashtable requiredToFetch = new Hashtable();
    // ID, RevisionNumber and ModifiedTime feed computeItemMD5, so they must be fetched from the
    // server before the agent lookup.
    requiredToFetch.put("ID", isTrue);
    requiredToFetch.put("ModifiedTime", isTrue);
    if (type.hasPropertyForName("RevisionNumber")) {
      requiredToFetch.put("RevisionNumber", isTrue);
    }
    for (int i = 0; i < propsRequested.length; ++i) {
      Property prop = propsRequested[i];
      if (!isCACachedProperty(prop)) {
        requiredToFetch.put(prop.getName(), isTrue);
      } else {
          cachedPropsToFetch.add(prop);
      }
    }
    String[] propNames = new String[requiredToFetch.keySet().size()];
    int n = 0;
    for (Iterator iter = requiredToFetch.keySet().iterator(); iter.hasNext(); ) {
        propNames[n++] = (String)iter.next();
    }

    // Restored in finally so the label never stays "mini" after an exception.
    m_whichStat = "mini";
    try {
      // No notification here; change events are sent once at the end from the snapshots.
      execute(cachePlease, propNames, false); // get the minimum we need
    } finally {
        m_whichStat = "fetch";
    }

    Hashtable objMap = new Hashtable();
    for (int i = 0; i < cachePlease.size(); ++i) {
      Item item = (Item)cachePlease.get(i);
      // Items with the same repository, class, object ID, revision and modified time share one
      // key, leaving a single entry.
      objMap.put(computeItemMD5(item), item);
    }

    // Now fetch from the cache agent
    Property[] cachedArray = new Property[cachedPropsToFetch.size()];
    for (int i = 0; i < cachedArray.length; ++i) {
	cachedArray[i] = (Property)cachedPropsToFetch.get(i);
    }

    CacheAgentCheckoutRequestList itemList = new CacheAgentCheckoutRequestList(objMap, cachedArray);

    Date startTime = new Date();
    m_client.fetchRequestList(itemList, false);
    // Agent time minus the discounted part, plus one. Example: 120 ms elapsed with 20 ms
    // discounted gives 101.
    long elapsed = (new Date()).getTime() - startTime.getTime() - itemList.getTimeToDiscount() + 1;
	
    long bytesIn = itemList.getTotalBytesReceived();
    // Recorded against the cache agent's tracker, not the server's.
    this.m_server.getThroughputTracker(m_client.getCacheAgent()).track("fetch", bytesIn, elapsed);

    itemList.notifyMissed(true);

    // Collect the items that missed properties in the cache agent, and the
    // missed properties, remembering the misses per type on the server.
    java.util.Vector missedObjs = new java.util.Vector();
    Hashtable missedProps = new Hashtable();

      for (int i = 0; i < cachePlease.size(); ++i) {
      // Check each item to see if it missed any properties

        Item item = (Item)cachePlease.get(i);
        boolean missed = false;
        for (int j = 0; j < propsRequested.length; ++j) {
          Property prop = propsRequested[j];
          // A requested, non-client-calculated property still missing after the agent fetch counts
          // as a miss. It is recorded per type on the server, so isCACachedProperty excludes it
          // from then on.
          if (!item.isCachedProperty(prop)) {

            if (!prop.isClientCalculated()) {
              if (!missed) {
                missedObjs.add(item);
                missed = true;
              }
              missedProps.put(prop.getName(), prop);
              if (!m_server.m_cacheMissedProperties.containsKey(item.getType().getName())) {
                m_server.m_cacheMissedProperties.put(item.getType().getName(), new Hashtable());
              }
              Hashtable hashTable = (Hashtable)m_server.m_cacheMissedProperties.get(item.getType().getName());
              hashTable.put(prop.getName(), isTrue);
            }
          }
        }
      }


    // Fetch the missed properties for the items that missed them from the server.
    Vector mpVect = new Vector(missedProps.keySet());
    
    // With no misses the list is empty and execute returns without a request.
    execute(missedObjs, (String[])mpVect.toArray(new String[0]), false);
    // alert the listeners
    // that the objects have changed
    if (doNotify) {
      final Object notifier;
      
      if (type instanceof Folder_Type) {
	        notifier = firstItem.getView().getFolderNotifier(false);
	      } else {
      	notifier = firstItem.getView().getItemNotifier(type, false);
      }
      // With no notifier, no change events are sent.
      if (notifier != null) {
	        for (Enumeration ie = itemsBeforeUpdate.keys(); ie.hasMoreElements(); ) {
            Item item = (Item)ie.nextElement();
            Item copyBefore = (Item)itemsBeforeUpdate.get(item);	
            if (type instanceof Folder_Type) {
              ((FolderEventNotifier)notifier).onFolderChanged((Folder)copyBefore, (Folder)item);
            } else {
              ((ItemEventNotifier)notifier).onItemChanged(copyBefore, item);
            }
        }
      }
    }
    return true;
  }

  /**
   * isCACachedProperty - whether or not this property should be fetched through the cache agent
   * @param prop
   * @return boolean
   */
  static boolean isCACachedProperty(Property prop) {
    // We only want properties that are stored on the item, not equates
    //
    if(prop.getName().equals("ID")){
      // ID, ModifiedTime and RevisionNumber always come from the server because they form the
      // cache key.
      return false;
    }
    if(prop.getName().equals("ModifiedTime")){
      return false;
    }
    if(prop.getName().equals("EndModifiedTime")){
      return false;
    }
    if(prop.getName().equals("Comment")){
      return false;
    }
    if(prop.getName().equals("ShortComment")){
      return false;
    }
    if(prop.getName().equals("CommentID")){
      return false;
    }
    if(prop.getName().equals("RevisionNumber")){
      return false;
    }

    if (prop.isViewSpecific()) {
      return false;
    }

    // No revision independent props, since a list of items
    // does not define what their values should be.
    if(prop.isRevisionIndependent()){
      return false;
    }

    // Never cache a client-calculated property.
    if(prop.isClientCalculated()){
      return false;
    }

    // Never cache a server-calculated property, the server calculates the value.
    if(prop.isServerCalculated()){
      return false;
    }
    
    // Set by fetchFromCache after a miss; once a property has missed for a type it is fetched from
    // the server on every later call.
    if (prop.getServer().m_cacheMissedProperties.containsKey(prop.getType().getName())) {
       // this property has previously missed in the cache agent for this type
       Hashtable hashTable = (Hashtable)prop.getServer().m_cacheMissedProperties.get(prop.getType().getName());
       if (hashTable.containsKey(prop.getName())) {
         return false;
       }
    }

    return true;
  }

  /**
   * Buffer layout, little-endian: bytes 0-15 repository ID data, 16-19 class ID, 20-23 object ID,
   * 24-27 revision number, 28-35 the bits of the modified time as an OA date. All calls share one
   * buffer, so they must not run concurrently.
   */
  private MD5 computeItemMD5(Item item) {
     copyBytes(m_itemMD5Buffer, 0, item.getServer().getRepositoryID().getData());
     writeInt(m_itemMD5Buffer, 16, item.getType().getClassID());
     writeInt(m_itemMD5Buffer, 20, item.getObjectID());
     writeInt(m_itemMD5Buffer, 24, item.getRevisionNumber());
     writeDouble(m_itemMD5Buffer, 28, item.getModifiedTime().toOATime());

    MD5 itemKey = new MD5();
    itemKey.computeBufferMD5(m_itemMD5Buffer);
    return itemKey;
  }
  /**
   * 36 = 16 (repository ID) + 3 × 4 (ints) + 8 (double).
   */
  private byte[] m_itemMD5Buffer = new byte[36];
  private void copyBytes(byte[] dest, int index, byte[] src) {
    // Copies all of src with no length check against dest.
    for (int i = 0; i < src.length; ++ i) {
      dest[index++] = src[i];
    }
  }
  private void writeDouble(byte[] buffer, int index, double value) {
    long val = Double.doubleToLongBits(value);
    writeLong(buffer, index, val);
  }
  private void writeLong(byte[] buffer, int index, long value) {
    // Low byte first; for example, writeInt of 0x01020304 stores 04 03 02 01.
    buffer[index++] = (byte)((value >>> 0) & 0xFF);
    buffer[index++] = (byte)((value >>> 8) & 0xFF);
    buffer[index++] = (byte)((value >>> 16) & 0xFF);
    buffer[index++] = (byte)((value >>> 24) & 0xFF);
    buffer[index++] = (byte)((value >>> 32) & 0xFF);
    buffer[index++] = (byte)((value >>> 40) & 0xFF);
    buffer[index++] = (byte)((value >>> 48) & 0xFF);
    buffer[index++] = (byte)((value >>> 56) & 0xFF);
  }
  private void writeInt(byte[] buffer, int index, int value) {
    buffer[index++] = (byte)((value >>> 0) & 0xFF);
    buffer[index++] = (byte)((value >>> 8) & 0xFF);
    buffer[index++] = (byte)((value >>> 16) & 0xFF);
    buffer[index++] = (byte)((value >>> 24) & 0xFF);
  }
}
