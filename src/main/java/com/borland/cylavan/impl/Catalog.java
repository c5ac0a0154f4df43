package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.DescriptorCache;
import com.borland.cylavan.impl._private_.DescriptorCacheRefCollection;
import com.borland.cylavan.impl._private_.ObjectDescriptors;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;

/**
* The Catalog represents a cache for objects of a specific type.
* A Catalog provides access to the objects but does not encapsulate the objects.
* It does not contain a collection of objects, only IDs (simple ints) and the
* cached descriptor values holding the properties/values for each ID.
*/
public final class Catalog {

    private Server _server = null;
    private Type _type = null;

    /**
     * -1 means the type has no primary descriptor. getPrimaryDescriptorPropertyID throws while it
     * is still -1.
     */
    private int _primaryDescriptorID = -1;
    
    private DescriptorCacheRefCollection _descriptorRefs = null;


/**
 * The descriptor cache belongs to the server's type cache manager for this class ID. The catalog
 * holds only references into it through _descriptorRefs.
 */
Catalog(Server server, Type type) {
    _server = server;
    _type = type;
    
    // Needs _type already set. It only reads the type's properties, so it does not depend on the
    // descriptor cache being created.
    cachePrimaryDescriptorID();

    // Reference the DescriptorCache of this type.
    DescriptorCache cache = _server.getServerCacheManager().getTypeCacheManager(_type.getClassID()).getDescriptorCache();
    // create the container for all the cached values.
    _descriptorRefs = new DescriptorCacheRefCollection(cache, _server);
}

public Type getType() {
    return _type;
}




/*
**************************************************************************
*
*  UTILITY methods for manipulating the Catalog:
*  populating the cache, refreshing it and discarding the data in it.
*
**************************************************************************
*/ 

/**
* Populates the catalog with the data for the type.
*/
public void populate() {
    _descriptorRefs.populate();
}


/*
* Refresh the contents of the catalog for the given IDs.
*/
public void refreshIDs(int[] items) {
    _descriptorRefs.refreshIDs(items);
}

/*
* "Discard" the contents of the Catalog, i.e. remove references to 
* the values cached by this Catalog.
*/
public void discard() {
    _descriptorRefs.discard();
}

public void refresh() {
    _descriptorRefs.refreshAll();
}

/**
* Returns the IDs of the properties in the cache.
* These property IDs are used to get values from the cache for individual items
* with the {@link #get} method.
* @return an array of ints representing known property IDs.
*/
public int[] getPropertyIDs() {
    return _descriptorRefs.getPropertyIDs();
}


/*
**************************************************************************
*
*  Methods for getting values out of the Catalog.
*
**************************************************************************
*/ 

/**
* Get a value from the catalog.
* If the given id is not cached, the catalog is refreshed for that id once.
*
* @param id         the id of the object.
* @param propertyID the id of the property.
* @return the object associated with the given id & propertyID.
* @throws IllegalArgumentException if no object with the given id is found.
*/
public Object get(int id,  int propertyID) {
    // A miss triggers one refresh of just this id. If the id is still missing after that,
    // IllegalArgumentException is thrown rather than null returned.
    ObjectDescriptors descs = (ObjectDescriptors)_descriptorRefs.getByID(id);

    if (descs == null) {
        // not cached yet: request this specific item
        refreshIDs(new int[] { id });
        descs = (ObjectDescriptors)_descriptorRefs.getByID(id);
    }
    
    if (descs != null) {
        // The descriptor index is the position of propertyID in getPropertyIDs(). For example, IDs
        // {7, 3, 12} and propertyID 12 give index 2.
        return descs.getDescriptor(getPropertyIndex(propertyID));
    } else {
        throw new IllegalArgumentException(Res.formatKey(Res.OBJECT_WITH_ID_NOT_FOUND_FMT, 
                                                 new Object[] { new Integer(id) }));
    }
}

/**
 * A helper method which gets the value associated with the special property (primary descriptor) for 
 * the specified id.  
 *
 * @param id the id of the object to return the value.
 * @return  the value of the primary descriptor property
 */
public Object getPrimaryDescriptor(int id) {
    return get(id, getPrimaryDescriptorPropertyID());
}

/**
 * Does this catalog have the specified ID in it?
 */
public boolean hasID(int id) {
    // Checks only what is already cached. Unlike get, a miss here does not refresh.
    Object o = _descriptorRefs.getByID(id);
    return (o != null);
}

/**
 * array of IDs of the objects contained within this catalog.
 */
public int[] getAllIDs() {
    Hashtable cache = getContents();
    // The array is sized from the cache at this moment. IDs come in Hashtable enumeration order,
    // which is not sorted.
    int[] values = new int[cache.size()];
    
    Enumeration enumeration = cache.keys();
    
    int i = 0;
    while (enumeration.hasMoreElements()) {
        Integer key = (Integer)enumeration.nextElement();
        int id = key.intValue();
        values[i++] = id;
    }
    
    return values;
}

/*
* Access the internal cache.
*/
protected Hashtable getContents() {
    return _descriptorRefs.getCachedIDs();
}


/**
* Is this catalog in need of hard refresh of the data?
* @return true if object is out of date and should be refreshed.
*         false otherwise.
*/
public boolean isRefreshRequired() {
    return _descriptorRefs.isRefreshAllRequired();
}

/**
* Does the data for any of the given IDs need to be refreshed?
* @return true if any of the item IDs need to be updated.
*/
public boolean isRefreshIDsRequired(int anIDs[]) {
    return _descriptorRefs.isRefreshIDsRequired(anIDs);
}



/*
**************************************************************************
*
*  Utility Methods & Helpers
*
**************************************************************************
*/ 
/**
 * Returns the id of the primary descriptor property of the type.
 * @return property id of the primary descriptor.
 * @throws RuntimeException if the type has no primary descriptor.
 */
private int getPrimaryDescriptorPropertyID() {
    if (_primaryDescriptorID == -1) {
        throw new RuntimeException(Res.formatKey(Res.TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT, new Object[] { _type.getName() }));
    }
    return _primaryDescriptorID;
}


private int getPropertyIndex(int propertyID) {
    // get index of the desired property ID
    int[] allIds = _descriptorRefs.getPropertyIDs();
    
    // Linear search over the property IDs, where the first match wins.
    for(int i = 0; i < allIds.length; i++) {
        if (allIds[i] == propertyID) {
            return i;
        }
    }  
    // An unknown property ID is reported as an internal error. -1 is reached only if that call
    // returns.
    Assert.internalError("Catalog.getPropertyIndex(), pid=" + propertyID + ".");
    return -1;
}


/**
* Remembers the ID of the first primary descriptor property of the type,
* or leaves -1 if there is none.
*/
private void cachePrimaryDescriptorID() {
    Property[] properties = _type.propertiesForNames(null);
    for(int i = 0; i < properties.length; i++) {
        Property p = properties[i];
        // Only the first primary descriptor property is kept. The break ignores any later ones.
        if (p.isPrimaryDescriptor()) {
            _primaryDescriptorID = p.getID();
            break;
        }
    }
}

}
