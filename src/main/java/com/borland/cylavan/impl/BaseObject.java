/*
 * Adds a new-object flag, per-property dirty bits and cached property reads and writes to a typed
 * server resource. Each property has a cache index. Values written locally go into a new-data
 * store under that index and set its dirty bit, while values from the server sit in a replica.
 * Reads prefer the new-data value and fall back to the replica, which for a new object is filled
 * with the property's default on first read. Before the replica is used, it and the new data are
 * rebased onto the type's current type data if the timestamp differs.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Type_Data;
import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;

/**
 * Base class for server objects. It adds new-object state, dirty property
 * tracking and cached property access to
 * {@link SimpleTypedResource SimpleTypedResource}.
 */
public class BaseObject extends SimpleTypedResource {
	/**
	 * Stays true until setNew(false); while true, only locally set values count as present and
	 * missing replica values take defaults.
	 */
	protected boolean                 m_bIsNew = true;
	protected BitSet                  m_dirtyProperties = new BitSet(getType().getCacheablePropertyCount());
	
	protected BaseObject (Type type)
    {
        super (type);
    }
	
    protected BaseObject (Type type, TypedResource_Data cache)
    {
        super (type, cache);
    }
    
	public int getID() {
		return getObjectID();
	}
	
    /**
     * Each call is reported as an internal error naming the class and the method.
     */
    protected Object invoke (String methodName) throws IOException
    {
    	Assert.internalError(getClass().getName() + " " + methodName);
    	return null;
    }
    
	public int getObjectID()
	{
        return getIntegerValue (getType().propertyForName ("ID"));
	}
	
//
// Implementation
//
    
	/**
	 * Returns false if the object was created at some point in the past and is now materialized. True otherwise.
	 * @return boolean
	 */
	public boolean isNew()
	{
		return m_bIsNew;
	}
	
	protected void setNew(boolean isNew)
	{
		m_bIsNew = isNew;
	}
	
	/**
	 * Properties are kept in the type's order when their cache index holds a value; a negative
	 * index never qualifies.
	 */
	public Property[] getCachedProperties() {
        Vector v = new Vector();
        Property p[] = m_type.getProperties();
        for (int i = 0; i < p.length; i++) {
            if (hasValue(p[i].getCacheIndex())) {
                v.add(p[i]);
            }
        }
        Property[] rv = new Property[v.size()];
        for (int i = 0; i < rv.length; i++) {
            rv[i] = (Property)v.get(i);
        }
        return rv;
    }
    	
	/**
	 * A new object is always dirty; otherwise any set dirty bit below the cacheable-property count
	 * makes it dirty.
	 */
	public boolean isDirty()
	{
		if (isNew()) {
        	return(true);
		}
		else {
			int pc = getType().getCacheablePropertyCount();
			for (int i=0; i<pc; i++) {
				if (isDirtyProperty(i))
					return true;
			}
			return false;
		}
	}
	
    public boolean isCachedProperty (Property p)
    {
        return hasValue (p.getCacheIndex());
    }
    
    public boolean hasCachedProperties() {
        if (super.getCachedObject() != null || m_newData != null)
            return(true);

        // With neither a cached server object nor new data, it is true only when some dirty bit is
        // set and the replica is not empty.
        if (m_dirtyProperties == null) {
            return(false);
        }
        else {
            return(m_dirtyProperties.length() != 0 && !getReplica().isEmpty());
        }
    }
    
    protected boolean hasValue (int index)
	{
		// A negative index means the property is not cached; a new object counts only locally set
		// values, while an existing one also counts replica values.
		return index < 0 ? false : ( isNew() ? hasNewValue(index) : hasReplicatedValue(index) || hasNewValue(index) );
	}
	
	/**
	 * Returns the current value for a module-specific cacheable property of this object.
     * @undocumented
	 */
	public Object getValue (Property p)
    {
        return p.isClientCalculated()
            ? p.calculate (this)
            : getCachedValue (p);
	}    
    
    public Object getCachedValue (Property p)
    {
    	int index = p.getCacheIndex();
    	// A locally set value hides the replica's value for the same index.
    	return hasNewValue(index)
    		? getNewData().get(index) 
    		: getReplicaValue(p);
    }
    
    protected Object getReplicaValue(Property p) {
    	int index = p.getCacheIndex();
    	// For a new object, a missing replica value is filled with the property's generic default
    	// and stored, so later reads return that same default.
    	if(!getReplica().hasValue(index) && isNew()) {
    		getReplica().put(index,p.getGenericDefaultValue());
    	}
    	return getReplica().get(index);
    }
    
    protected boolean hasReplicatedValue(int index) {
    	return super.getCachedObject() == null ? false : getReplica().hasValue(index);
    }
    
    protected TypedResource_Data getReplica() {
        Type_Data typeData = getType().getTypeData();
        TypedResource_Data replica = getCacheData();
        // When the type data's timestamp differs from the replica's, the replica and any new data
        // are rebased onto the current type data before use.
        if (!replica.m_typeData.sameTimestamp(typeData))
            replica.replaceTypeData(typeData, getServer());
    	if (m_newData != null) {
    		TypedResource_Data newData = getNewData();
            if (!newData.m_typeData.sameTimestamp(typeData))
                newData.replaceTypeData(typeData, getServer());
    	}
        return replica;
    }

	protected boolean hasNewValue(int index) {
		return m_newData == null ? false : getNewData().hasValue(index);
	}
	
	boolean isDirty(String propertyName)
	{
		return isDirtyProperty(indexForName(propertyName));
	}
	
    protected boolean isDirtyProperty(int propertyCacheIndex)
	{
		return propertyCacheIndex<0 ? false : m_dirtyProperties.get(propertyCacheIndex);
	}
	
	protected void setDirty(String propertyName, boolean isDirty)
	{
		setDirty(indexForName(propertyName), isDirty);
	}
	protected void setDirty(int propertyCacheIndex, boolean isDirty)
	{
		if (isDirty ) {
			m_dirtyProperties.set(propertyCacheIndex);
		}
		else {
			m_dirtyProperties.clear(propertyCacheIndex);
		}
	}
	
	protected int indexForName(String propertyName)	throws NoSuchPropertyException
	{
		return getType().propertyForName(propertyName).getCacheIndex();
	}
		
	/**
	 * Returns the previous value for the cacheable property of this object.
	 */
	public Object setValue(Property p, Object propertyValue)
		throws ClassCastException, NoSuchPropertyException
	{
		String propertyName = p.getName();
		
		validateForPut(propertyName, p);
		return setCachedValue(p, propertyValue);
	}	
	
	protected void validateForPut(String propertyName, Property p) throws ClassCastException, NoSuchPropertyException
	{
		// Client-calculated properties are always rejected; server-calculated ones are rejected
		// unless named Comment in any letter case.
		if (p.isClientCalculated()) {
			//Client Calculated Property%1$s is calculated by the Java adapter, not the server, 
			//and cannot be written.  (%2$s)
			throw new PropertyNotWritableException(p,Res.formatKey("CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT", new Object[]{propertyName, p.getDisplayName()}));
		}

		else
		if (p.isServerCalculated()) {
			// The Comment property may still be written.
			if(!propertyName.equalsIgnoreCase("Comment")) {
				//Server Calculated Property%1$s is calculated by the server.  
				//It may be read but the value cannot be written  (%2$s)
				throw new PropertyNotWritableException(p, Res.formatKey("CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT", new Object[]{propertyName, p.getDisplayName()}));
			}
		}
	}
	
    protected Object setCachedValue (Property p, Object propertyValue)
    {
        int index = p.getCacheIndex();
        // The value is converted by the property before it is stored, and the index is marked
        // dirty even if the value is unchanged; the returned old value comes from the new-data
        // store, not the replica.
        propertyValue = p.toValue (propertyValue);
			Object oldValue = getNewData().put(index,propertyValue);
			setDirty(index,true);
			return oldValue;
    }
    
   
    /**
     * @undocumented
     */
    public void remove() {
    }
    
}
